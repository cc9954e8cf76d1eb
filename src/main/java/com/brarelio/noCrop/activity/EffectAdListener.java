package com.brarelio.noCrop.activity;

/**
 * Once the interstitial either fails or is dismissed, saves the filtered picture as apply does
 * offline; onPictureSaved then opens the next screen.
 */
class EffectAdListener extends ScreenInterstitialListener {
    final EffectActivity activity;

    EffectAdListener(EffectActivity activity) {
        super(activity.interstitialAd);
        this.activity = activity;
    }

    @Override
    void goOn() {
        activity.saveLoader.show();
        activity.saveToGallery();
    }
}
