/*
 * Runs on the activity's handler after a camera capture. It decodes the file at
 * StartActivity.imagePath into the activity's bitmap, hands that bitmap to the application object,
 * then starts cropping photoUri.
 */
package com.brarelio.boysphotoeditor.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;

class BitmapRotateTask implements Runnable {

    final StartActivity activity;

    BitmapRotateTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.bitmap = BitmapFactory.decodeFile(StartActivity.imagePath);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        this.activity.app.setBitmap(this.activity.bitmap);
        this.activity.startCrop(this.activity.photoUri);
    }
}
