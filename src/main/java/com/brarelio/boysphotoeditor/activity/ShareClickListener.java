/*
 * Handles the share button of the image dialog by passing the path captured when the dialog was
 * built to the adapter's shareImage.
 */
package com.brarelio.boysphotoeditor.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {


    final String path;
    final ImageGridAdapter adapter;

    ShareClickListener(ImageGridAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.shareImage(path);
    }
}
