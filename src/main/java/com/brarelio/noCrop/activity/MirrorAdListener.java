/*
 * Handles MirrorActivity's interstitial ad. The ad is shown as soon as it loads. Once it is
 * dismissed, or if it fails to load, the listener asks the media scanner to index the saved image
 * and opens ShareImg_Activity for request code 2 with the activity's imagePath. imageFile and
 * imagePath are read only at that point, so both must be set before the ad finishes.
 */
package com.brarelio.noCrop.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

class MirrorAdListener implements InterstitialAdListener {
    final MirrorActivity activity;

    MirrorAdListener(MirrorActivity activity) {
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
        // The scan broadcast asks gallery apps to pick up the saved file before the share screen
        // shows it. imageFile must be non-null here, or getAbsolutePath throws a
        // NullPointerException.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(activity.imageFile.getAbsolutePath()))));
        Intent intent = new Intent(activity, ShareImg_Activity.class);
        intent.putExtra("img", activity.imagePath);
        activity.startActivityForResult(intent, 2);
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad displayed.");
    }

    public void onInterstitialDismissed(Ad ad) {
        Log.e("InterstitialAdActivity", "Interstitial ad dismissed.");
        // This repeats onError's scan-and-open sequence, so the share screen appears after the ad
        // closes.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(activity.imageFile.getAbsolutePath()))));
        Intent intent = new Intent(activity, ShareImg_Activity.class);
        intent.putExtra("img", activity.imagePath);
        activity.startActivityForResult(intent, 2);
    }
}
