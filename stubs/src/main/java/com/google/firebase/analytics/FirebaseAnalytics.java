// Stand-in for the analytics service's client (not served here): it logs each event it is given and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        final StringBuilder text = new StringBuilder(name);
        if (params != null)
            for (String key : new java.util.TreeSet<>(params.keySet())) text.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, text.toString());
    }

    private FirebaseAnalytics() {
    }

}
