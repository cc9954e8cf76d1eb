/*
 * Opens the adapter's image dialog for one grid cell; String.valueOf turns the File at the
 * bind-time position into its path string.
 */
package com.brarelio.boysphotoeditor.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ItemClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showImageDialog(String.valueOf(adapter.files.get(position)), position);
    }
}
