package com.brarelio.noCrop.activity;

/**
 * Once the interstitial either fails or is dismissed, runs CSBActivity's SaveImageTask, which
 * opens FrameActivity.
 */
class InterstitialLoadListener extends ScreenInterstitialListener {
    final CSBActivity activity;

    InterstitialLoadListener(CSBActivity activity) {
        super(activity.interstitialAd);
        this.activity = activity;
    }

    @Override
    void goOn() {
        activity.new SaveImageTask().execute();
    }
}
