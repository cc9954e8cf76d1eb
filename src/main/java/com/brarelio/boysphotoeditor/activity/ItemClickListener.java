package com.brarelio.boysphotoeditor.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    /**
     * This is the position at bind time. It stays correct only because deleteFile rebinds every
     * row after removing one.
     */
    final int position;

    ItemClickListener(ImageGridAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ImageGridAdapter imageGridAdapter = adapter;
        // String.valueOf on a File yields its path string.
        imageGridAdapter.showImageDialog(String.valueOf(imageGridAdapter.files.get(position)), position);
    }
}
