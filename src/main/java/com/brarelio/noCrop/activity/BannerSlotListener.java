package com.brarelio.noCrop.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.brarelio.boysphotoeditor.R;

/**
 * Fills a screen's banner slot once its NativeBannerAd loads. On failure it only logs, so the slot
 * stays empty.
 */
abstract class BannerSlotListener implements NativeAdListener {
    final Activity screen;

    BannerSlotListener(Activity screen) {
        this.screen = screen;
    }

    /**
     * Adds the rendered banner to native_banner_ad_container and returns that container.
     */
    LinearLayout showBanner(NativeBannerAd bannerAd) {
        LinearLayout container = (LinearLayout) screen.findViewById(R.id.native_banner_ad_container);
        container.addView(NativeBannerAdView.render(screen.getApplicationContext(), bannerAd, NativeBannerAdView.Type.HEIGHT_100));
        return container;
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
