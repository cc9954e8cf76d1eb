/*
 * Handles the delete button of the image dialog: asks the adapter to delete the file at its
 * captured path and list position, then dismisses the dialog. The dismiss runs whether or not the
 * deletion succeeded, since deleteFile's result is ignored.
 */
package com.brarelio.boysphotoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final String path;
    final int position;
    final Dialog dialog;
    final ImageGridAdapter adapter;

    DeleteClickListener(ImageGridAdapter adapter, String path, int position, Dialog dialog) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {

        adapter.deleteFile(path, position);
        dialog.dismiss();

    }
}
