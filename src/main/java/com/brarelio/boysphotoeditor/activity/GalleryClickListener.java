/*
 * Starts the system picker for images in the shared MediaStore collection when the view is
 * clicked. The chosen picture goes back to the given StartActivity, not to this listener.
 */
package com.brarelio.boysphotoeditor.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the image picker; StartActivity handles the pick under galleryRequestCode.
 */
class GalleryClickListener implements View.OnClickListener {

    final StartActivity activity;

    GalleryClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code must be the same galleryRequestCode that StartActivity compares against
        // when the result arrives.
        activity.startActivityForResult(intent, StartActivity.galleryRequestCode);
    }

}
