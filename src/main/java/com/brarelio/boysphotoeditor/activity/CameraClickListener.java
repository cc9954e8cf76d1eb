/*
 * Opens the camera when the start screen's camera button is clicked, by calling
 * dispatchCameraIntent. An IOException from that call is only printed as a stack trace.
 */
package com.brarelio.boysphotoeditor.activity;

import android.view.View;

import java.io.IOException;

class CameraClickListener implements View.OnClickListener {

    final StartActivity activity;

    CameraClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.dispatchCameraIntent();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
