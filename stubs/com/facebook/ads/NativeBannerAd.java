// Stand-in for the ad SDK's native banner: no ad service answers here, so a load reports an error to
// the listener on the main thread and no banner is ever had.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeBannerAd.this, new AdError("No ad service available"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
