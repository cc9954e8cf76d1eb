package com.brarelio.noCrop.activity;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Target with a fixed requested size w by h. On delivery it ignores the bitmap and copies tempFile
 * instead.
 */
class SizedBitmapTarget extends b.a.a.h.b.g<Bitmap> {
    final NoCropActivity activity;

    SizedBitmapTarget(NoCropActivity activity, int w, int h) {
        super(w, h);
        this.activity = activity;
    }

    @Override
    public void a(Bitmap bitmap, b.a.a.h.a.d_2 transition) {
        activity.copyToGallery(Uri.fromFile(activity.tempFile));
    }

}
