/*
 * Handles callbacks for the native banner ad that xtra loads. On load it renders the activity's
 * adBanner with the HEIGHT_100 template into the activity's ad container. A failed load is only
 * logged, and the other callbacks do nothing.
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

class BannerAdListener2 implements NativeAdListener {
    final xtra gallery;

    BannerAdListener2(xtra xtra) {
        gallery = xtra;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        Log.i("DD", "Hello:");
        gallery.adContainer = (LinearLayout) gallery.findViewById(R.id.native_banner_ad_container);
        // Reads gallery.adBanner, so xtra must assign that field before calling loadAd, which
        // loadBannerAd does.
        View adView = NativeBannerAdView.render(gallery.getApplicationContext(), gallery.adBanner, NativeBannerAdView.Type.HEIGHT_100);

        gallery.adContainer.addView(adView);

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
