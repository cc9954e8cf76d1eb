/*
 * Receives the native banner ad callbacks for StartActivity. Only two callbacks do work. A load
 * failure logs the error message. A successful load finds the native_banner_ad_container layout,
 * stores it on the activity as adContainer, and renders the activity's bannerAd into it. The other
 * callbacks are empty.
 */
package com.brarelio.boysphotoeditor.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAdView;
import com.brarelio.boysphotoeditor.R;

class BannerAdListener implements NativeAdListener {

    final StartActivity activity;

    BannerAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.i("DD", "Hello:" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.i("DD", "Hello:");
        // Native ad is loaded and ready to be displayed
        this.activity.adContainer = (LinearLayout) this.activity.findViewById(R.id.native_banner_ad_container);
        // Add the Ad view into the ad container.
        View adView = NativeBannerAdView.render(this.activity.getApplicationContext(), this.activity.bannerAd, NativeBannerAdView.Type.HEIGHT_100);
        this.activity.adContainer.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
