/*
 * Completion callback for the media scan that StartActivity starts on a captured photo. It does
 * nothing with the scanned path or URI.
 */
package com.brarelio.boysphotoeditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final StartActivity activity;

    MediaScanListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {

    }
}
