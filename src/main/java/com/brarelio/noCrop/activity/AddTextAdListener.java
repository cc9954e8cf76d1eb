package com.brarelio.noCrop.activity;

import android.content.Intent;

/**
 * Once the interstitial either fails or is dismissed, opens MirrorActivity for the same image
 * with request code 2.
 */
class AddTextAdListener extends ScreenInterstitialListener {
    final AddTextActivity activity;

    AddTextAdListener(AddTextActivity activity) {
        super(activity.interstitialAd);
        this.activity = activity;
    }

    @Override
    void goOn() {
        Intent intent = new Intent(activity, MirrorActivity.class);
        intent.putExtra("img", activity.imagePath);
        activity.startActivityForResult(intent, 2);
    }
}
