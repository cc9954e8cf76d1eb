package com.brarelio.noCrop.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAdView;
import com.brarelio.boysphotoeditor.R;

/**
 * Fills the banner slot of the more-apps screen once its NativeBannerAd loads. On failure it only
 * logs, so the slot stays empty.
 */
class TestAdListener implements NativeAdListener {
    final Test activity;

    TestAdListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adContainer = (LinearLayout) activity.findViewById(R.id.native_banner_ad_container);
        View adView = NativeBannerAdView.render(activity.getApplicationContext(), activity.bannerAd, NativeBannerAdView.Type.HEIGHT_100);
        activity.adContainer.addView(adView);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("DD", "Hello:" + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
