/*
 * Runs r, logging and returning any Throwable it throws instead of propagating; returns null on
 * success.
 */
package app.utils;

import android.util.Log;

public final class Run {

    public static Throwable run(Runnable r) {
        try {
            r.run();
            return null;
        } catch (Throwable t) {
            Log.e("RUY_B4CC0E29_55", t.getMessage(), t);
            return t;
        }
    }

    private Run() {
    }

}
