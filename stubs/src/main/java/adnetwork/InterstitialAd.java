// Stand-in for an ad network's interstitial (none is used here): it never fills by itself; only a test's own
// call to fill() loads one, and close() ends the one on show.
package adnetwork;

public final class InterstitialAd {

    public interface Listener {
        void onAdClosed();
    }

    private static boolean filled;
    private static InterstitialAd shown;

    private final Listener listener;

    public InterstitialAd(Listener listener) {
        this.listener = listener;
    }

    /** A test's call: the next ad asked for is loaded. */
    public static synchronized void fill() {
        filled = true;
    }

    /** A test's call: the ad on show is closed. */
    public static void close() {
        final InterstitialAd ad;
        synchronized (InterstitialAd.class) {
            ad = shown;
            shown = null;
        }
        if (ad != null) ad.listener.onAdClosed();
    }

    public boolean isLoaded() {
        synchronized (InterstitialAd.class) {
            return filled;
        }
    }

    /** @return true when the ad is shown. */
    public boolean show() {
        synchronized (InterstitialAd.class) {
            if (!filled) return false;
            filled = false;
            shown = this;
            return true;
        }
    }

}
