/*
 * Shows NoCropActivity's interstitial ad as soon as it loads, logging each ad event. The image
 * path handed to EffectActivity is built from the static EditorResources.galleryPath and
 * NoCropActivity.imageName, so the image must already be saved under that name when either ending
 * callback fires.
 */
package com.brarelio.noCrop.activity;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.brarelio.boysphotoeditor.utils.EditorResources;

/**
 * On ad failure or dismissal, calls saveLoader.hide() and then opens EffectActivity with request code
 * 2.
 */
class NoCropAdListener implements InterstitialAdListener {
    final NoCropActivity activity;

    NoCropAdListener(NoCropActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        Log.d("NoCropActivity", "Interstitial ad is loaded and ready to be displayed!");
        activity.interstitialAd.show();
    }

    public void onAdClicked(Ad ad) {
        Log.d("NoCropActivity", "Interstitial ad clicked!");
    }

    public void onLoggingImpression(Ad ad) {
        Log.d("NoCropActivity", "Interstitial ad impression logged!");
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("NoCropActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
        // The save loader is hidden before leaving, so it does not stay up behind EffectActivity.
        activity.saveLoader.hide();
        Intent intent = new Intent(activity, EffectActivity.class);
        // The two parts are joined with no separator, so galleryPath must end with one. For
        // example, "/a/b/" plus "x.png" gives "/a/b/x.png".
        intent.putExtra("img", EditorResources.galleryPath + NoCropActivity.imageName);
        activity.startActivityForResult(intent, 2);
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("NoCropActivity", "Interstitial ad displayed.");
    }

    public void onInterstitialDismissed(Ad ad) {
        Log.e("NoCropActivity", "Interstitial ad dismissed.");
        activity.saveLoader.hide();
        Intent intent = new Intent(activity, EffectActivity.class);
        intent.putExtra("img", EditorResources.galleryPath + NoCropActivity.imageName);
        activity.startActivityForResult(intent, 2);
    }
}
