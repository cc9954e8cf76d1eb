/*
 * Glide target with a fixed requested size. When a bitmap is ready, it does not use that bitmap;
 * it copies the activity's tempFile into the gallery through NoCropActivity.copyToGallery. An
 * IOException from the copy is shown as a short toast with its message.
 */
package com.brarelio.noCrop.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

class SizedBitmapTarget extends SimpleTarget<Bitmap> {
    final NoCropActivity activity;

    SizedBitmapTarget(NoCropActivity activity, int w, int h) {
        // The width and height go to SimpleTarget, which asks Glide for a bitmap of that size.
        super(w, h);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        try {
            activity.copyToGallery(Uri.fromFile(activity.tempFile));
        } catch (IOException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
