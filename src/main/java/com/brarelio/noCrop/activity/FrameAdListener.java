/*
 * Handles FrameActivity's interstitial ad. The ad is shown as soon as it loads. Once it is
 * dismissed, or if it fails to load, the listener opens AddTextActivity for request code 2, so the
 * user reaches the next screen with or without an ad. The activity's interstitialAd, isEffect and
 * imagePath fields are read only when these callbacks fire, so they must be set by then.
 */
package com.brarelio.noCrop.activity;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FrameAdListener implements InterstitialAdListener {
    final FrameActivity activity;

    FrameAdListener(FrameActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        Log.d("FragmentActivity", "Interstitial ad is loaded and ready to be displayed!");
        // interstitialAd must already refer to the ad this listener is attached to, because show()
        // is called straight from the load callback with no other check.
        activity.interstitialAd.show();
    }

    public void onAdClicked(Ad ad) {
        Log.d("FragmentActivity", "Interstitial ad clicked!");
    }

    public void onLoggingImpression(Ad ad) {
        Log.d("FragmentActivity", "Interstitial ad impression logged!");
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("FragmentActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
        Intent intent;
        // Both branches pass "img". Only the effect flow adds "iseffect" as true; otherwise the
        // extra is absent, not false.
        if (activity.isEffect) {
            intent = new Intent(activity, AddTextActivity.class);
            intent.putExtra("img", activity.imagePath);
            intent.putExtra("iseffect", true);
        } else {
            intent = new Intent(activity, AddTextActivity.class);
            intent.putExtra("img", activity.imagePath);
        }
        activity.startActivityForResult(intent, 2);
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("FragmentActivity", "Interstitial ad displayed.");
    }

    public void onInterstitialDismissed(Ad ad) {
        Log.e("FragmentActivity", "Interstitial ad dismissed.");
        Intent intent;
        // This is the same navigation as onError, so the next screen opens only after the user
        // closes the ad.
        if (activity.isEffect) {
            intent = new Intent(activity, AddTextActivity.class);
            intent.putExtra("img", activity.imagePath);
            intent.putExtra("iseffect", true);
        } else {
            intent = new Intent(activity, AddTextActivity.class);
            intent.putExtra("img", activity.imagePath);
        }
        activity.startActivityForResult(intent, 2);
    }
}
