/*
 * Drives one screen's interstitial ad: it is shown from the load callback, and the screen's next
 * step, goOn, runs once the ad fails to load or is closed. Subclasses supply goOn; the other
 * callbacks only log.
 */
package com.brarelio.noCrop.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows a screen's interstitial as soon as it loads. Once the ad either fails or is dismissed,
 * goOn carries the screen's flow on.
 */
abstract class ScreenInterstitialListener implements InterstitialAdListener {
    final InterstitialAd interstitialAd;

    ScreenInterstitialListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Called from onError and onInterstitialDismissed alone, so an ad that loads but is never
     * dismissed never lets the flow go on.
     */
    abstract void goOn();

    public void onAdLoaded(Ad ad) {
        Log.d("InterstitialAdActivity", "Interstitial ad is loaded and ready to be displayed!");
        interstitialAd.show();
    }

    public void onAdClicked(Ad ad) {
        Log.d("InterstitialAdActivity", "Interstitial ad clicked!");
    }

    public void onLoggingImpression(Ad ad) {
        Log.d("InterstitialAdActivity", "Interstitial ad impression logged!");
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("InterstitialAdActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
        goOn();
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad displayed.");
    }

    public void onInterstitialDismissed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad dismissed.");
        goOn();
    }
}
