// Stand-in for GPUImage's view (a GPU renderer this machine lacks): shows the bitmap it is given,
// keeps its filter unapplied, and saves that bitmap under the Pictures folder.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends ImageView {

    public interface OnPictureSavedListener {

        void onPictureSaved(Uri uri);
    }

    private Bitmap bitmap;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        invalidate();
    }

    public void saveToPictures(String folderName, String fileName, final OnPictureSavedListener listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        final File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compresses on the calling thread, unlike the library's saveToPictures, which does
            // the saving in a background task.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Passes a file URI and calls the listener without a null check, while the library
                // reports a media-scan URI.
                listener.onPictureSaved(Uri.fromFile(file));
            }
        });
    }
}
