package app.ads;

import android.content.Context;

import app.R;

public final class Ads {

    /**
     * @return whether this build shows ads.
     */
    public static boolean isSupported(Context context) {
        return context.getResources().getBoolean(R.bool.ads__supported);
    }

    private Ads() {
    }

}
