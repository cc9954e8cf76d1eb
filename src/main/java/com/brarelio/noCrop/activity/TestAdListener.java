package com.brarelio.noCrop.activity;

import com.facebook.ads.Ad;

/**
 * Fills the banner slot of the more-apps screen once its NativeBannerAd loads.
 */
class TestAdListener extends BannerSlotListener {
    final Test activity;

    TestAdListener(Test activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adContainer = showBanner(activity.bannerAd);
    }
}
