package com.brarelio.noCrop.activity;

import com.facebook.ads.Ad;

/**
 * Fills the banner slot of the share screen once its NativeBannerAd loads.
 */
class ShareAdListener extends BannerSlotListener {
    final ShareImg_Activity activity;

    ShareAdListener(ShareImg_Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adContainer = showBanner(activity.bannerAd);
    }
}
