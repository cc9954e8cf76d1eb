package com.brarelio.noCrop.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Once the interstitial either fails or is dismissed, saves the filtered picture as apply does
 * offline; onPictureSaved then opens the next screen.
 */
class EffectAdListener implements InterstitialAdListener {
    final EffectActivity activity;

    EffectAdListener(EffectActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        Log.d("InterstitialAdActivity", "Interstitial ad is loaded and ready to be displayed!");
        activity.interstitialAd.show();
    }

    public void onAdClicked(Ad ad) {
        Log.d("InterstitialAdActivity", "Interstitial ad clicked!");
    }

    public void onLoggingImpression(Ad ad) {
        Log.d("InterstitialAdActivity", "Interstitial ad impression logged!");
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("InterstitialAdActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
        activity.saveLoader.show();
        activity.saveToGallery();
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad displayed.");
    }

    public void onInterstitialDismissed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad dismissed.");
        activity.saveLoader.show();
        activity.saveToGallery();
    }
}
