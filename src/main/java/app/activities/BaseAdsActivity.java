package app.activities;

import android.os.Bundle;

import adnetwork.InterstitialAd;

import app.ads.Ads;

import bratania.android.fad7.ActivityWithFragments;

/**
 * An activity that may show an interstitial ad.
 */
public abstract class BaseAdsActivity extends ActivityWithFragments {

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Ads.isSupported(this)) interstitialAd = new InterstitialAd(this::onInterstitialAdClosed);
    }

    protected boolean isInterstitialAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * @return {@code true} if the ad is shown; {@link #onInterstitialAdClosed()} follows when it closes.
     */
    protected boolean showInterstitialAd() {
        return interstitialAd != null && interstitialAd.show();
    }

    protected void onInterstitialAdClosed() {
    }

}
