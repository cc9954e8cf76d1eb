package com.brarelio.noCrop.activity;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Once the interstitial either fails or is dismissed, opens MirrorActivity for the same image
 * with request code 2.
 */
class AddTextAdListener implements InterstitialAdListener {
    final AddTextActivity activity;

    AddTextAdListener(AddTextActivity activity) {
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
        Intent intent = new Intent(activity, MirrorActivity.class);
        intent.putExtra("img", activity.imagePath);
        activity.startActivityForResult(intent, 2);
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad displayed.");
    }

    public void onInterstitialDismissed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad dismissed.");
        Intent intent = new Intent(activity, MirrorActivity.class);
        intent.putExtra("img", activity.imagePath);
        activity.startActivityForResult(intent, 2);
    }
}
