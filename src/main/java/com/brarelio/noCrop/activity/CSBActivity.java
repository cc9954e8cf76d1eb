/*
 * Lets the user adjust the brightness, contrast and saturation of the image at the "img" path,
 * using three sliders over a StyleImageView, then writes the on-screen result back over that same
 * file. initViews reads the path, loads the bitmap through Glide without caching, and maps each
 * slider's integer progress onto a style value of the view. The apply item starts SaveImageTask,
 * which captures the content layout on the main thread and writes it as PNG in the background. The
 * task then asks the media scanner to index the file and opens FrameActivity with request code 2;
 * an OK result from there passes back through onActivityResult and closes this screen. When a
 * network is present, a tap saves only if an interstitial already reports loaded; otherwise the
 * tap starts loading one and nothing is saved.
 */
package com.brarelio.noCrop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.brarelio.boysphotoeditor.R;
import com.wang.avi.AVLoadingIndicatorView;

import it.chengdazhi.styleimageview.StyleImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CSBActivity extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * The preview view; its style values are the live edit state that the sliders change and the
     * save captures.
     */
    StyleImageView imageView;
    DiscreteSeekBar seekBarB, seekBarC, seekBarS;

    AVLoadingIndicatorView loader;

    /**
     * Source path from the "img" extra: loaded for preview, overwritten by the save, then handed
     * to FrameActivity.
     */
    String imagePath;

    /**
     * Null until the first apply tap while online, replaced on each later load, and released in
     * onDestroy.
     */
    InterstitialAd interstitialAd;

    private final String adTag = "InterstitialAdActivity";

    /**
     * Builds a new interstitial from the string resource's placement id, attaches a listener that
     * receives this activity, and starts loading. The ad is not shown here.
     */
    public void loadInterstitialAd() {

        // A tap while the last ad is still loading replaces it, so that one is released first.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstial6));
        interstitialAd.setAdListener(new InterstitialLoadListener(this));

        interstitialAd.loadAd();
    }

    /**
     * Must run after setContentView, since every view is looked up by id. Each slider gets its
     * starting progress before its listener is attached, so setting those values does not trigger
     * a style update.
     */
    public void initViews(){

        imagePath = getIntent().getStringExtra("img");

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Effects");
        toolbar.setNavigationOnClickListener(new BackClickListener());

        imageView = (StyleImageView)findViewById(R.id.iv_mov);

        imageView.setAdjustViewBounds(true);

        loader = (AVLoadingIndicatorView)findViewById(R.id.img_save_loader);

        seekBarB = (DiscreteSeekBar)findViewById(R.id.seekbarBrightness);
        seekBarC = (DiscreteSeekBar)findViewById(R.id.seekbarContrast);
        seekBarS = (DiscreteSeekBar)findViewById(R.id.seekbarSaturation);

        // Progress is the brightness plus 255, which the listener subtracts.
        seekBarB.setProgress(imageView.getBrightness() + 255);
        // Progress is the contrast times 100, which the listener divides by.
        seekBarC.setProgress((int)(imageView.getContrast() * 100));
        // Progress is the saturation times 100, which the listener divides by; the image starts at 1.0.
        seekBarS.setProgress(100);

        // Load the image as a bitmap without disk or memory caching
        BitmapTypeRequest<String> imageRequest = Glide.with(this).load(imagePath).asBitmap();
        imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        imageRequest.skipMemoryCache(true);

        // Glide delivers the bitmap later through PreviewTarget, so the image may still be empty
        // when initViews returns.
        imageRequest.into(new PreviewTarget());

        seekBarB.setOnProgressChangeListener(new BrightnessChangeListener());
        seekBarC.setOnProgressChangeListener(new ContrastChangeListener());
        seekBarS.setOnProgressChangeListener(new SaturationChangeListener());


    }

    /**
     * True only when an active network exists and reports itself connected or connecting. With no
     * active network, getActiveNetworkInfo returns null and the method gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the FrameActivity started by SaveImageTask with code 2 closes this
        // screen. A cancelled or other result leaves it open.
        if(resultCode == RESULT_OK && requestCode == 2){

            if(data != null){

                Intent oData = new Intent();
                oData.putExtra("iseffect", true);
                setResult(RESULT_OK, oData);

            }else {

                setResult(RESULT_OK);

            }

            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csb);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        initViews();

    }

    public  boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /**
     * Releases the last interstitial, if one was ever created, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every item is reported as handled by returning true, not only the apply item.
     */
    public boolean onOptionsItemSelected(MenuItem item){

        int id = item.getItemId();

        if(id == R.id.iv_apply){


            if(isNetworkAvailable()){

                // When online, saving waits for an interstitial to be loaded
                if(interstitialAd != null && interstitialAd.isAdLoaded()){

                    new SaveImageTask().execute();

                }else {

                    loadInterstitialAd();

                }

            }else{

                // Offline, the save starts at once and no ad is involved.
                new SaveImageTask().execute();

            }



        }

        return true;
    }

    class BrightnessChangeListener implements DiscreteSeekBar.OnProgressChangeListener{

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            // Example: progress 255 gives brightness 0 and progress 300 gives 45. Each change is
            // pushed at once through updateStyle.
            imageView.setBrightness(value-255).updateStyle();
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    }

    class ContrastChangeListener implements DiscreteSeekBar.OnProgressChangeListener{

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            // Example: progress 150 sets contrast 1.5 and 75 sets 0.75. Dividing by 100f keeps the
            // result fractional, where integer division would give 0 for 75.
            imageView.setContrast(value /100f).updateStyle();
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    }

    class SaturationChangeListener implements DiscreteSeekBar.OnProgressChangeListener{

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            imageView.setSaturation(0).updateStyle();
            // Example: progress 50 gives saturation 0.5 and 100 gives 1.0.
            imageView.setSaturation(value /100f).updateStyle();


        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    }

    /**
     * Receives Glide's bitmap on the main thread and shows it. The save works from the drawn view,
     * not from this bitmap.
     */
    class PreviewTarget extends SimpleTarget<Bitmap>{

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

            imageView.setImageBitmap(resource);

        }
    }

    /**
     * Finishing here sets no result, which Android reports to the caller as RESULT_CANCELED.
     */
    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            finish();

        }
    }



    /**
     * Runs in AsyncTask order: onPreExecute captures the pixels on the main thread, doInBackground
     * writes them, then onPostExecute, or onCancelled after cancel, hides the loader. The bitmap
     * field carries the capture from the first step to the second.
     */
    public class SaveImageTask extends AsyncTask<String,Integer,Bitmap> {

        Bitmap bitmap;

        protected void onPreExecute() {

            loader.show();

            // The views are drawn here, on the main thread, as they stand when the save starts.
            RelativeLayout contentRoot = (RelativeLayout)findViewById(R.id.rl_content_root);

            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1080 layout needs about 4.7 MB. A
            // width or height of 0, as before layout, makes createBitmap throw.
            bitmap = Bitmap.createBitmap(contentRoot.getWidth(), contentRoot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The background, or white when there is none, is painted first, so see-through areas
            // of the capture are not left transparent; contentRoot.draw then paints the layout and
            // its children over it.
            Drawable bgDrawable = contentRoot.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            contentRoot.draw(canvas);

        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            File imagefile = new File(imagePath);
            // Example: photo.jpg is written to photo.jpg.tmp. The content is PNG whatever the
            // original file's extension.
            File written = new File(imagePath + ".tmp");

            try (FileOutputStream fos = new FileOutputStream(written)) {

                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                fos.flush();

            } catch (Exception ex) {

                // A failed write leaves the source file as it was. The task is cancelled, so
                // FrameActivity does not open and onCancelled tells the user.
                ex.printStackTrace();
                written.delete();
                cancel(false);
                return bitmap;

            }

            // Once the new image is written in full, the source file is deleted and the new one
            // takes its path, so the original image is replaced.
            if(imagefile.exists()) {

                imagefile.delete();

            }
            written.renameTo(imagefile);

            // Asks the media scanner to index the replaced file; the completion listener's
            // callback has an empty body.
            MediaScannerConnection.scanFile(CSBActivity.this, new String[]{imagefile.getPath()}, null, new MediaScanListener());

            // On KitKat and later, a scan broadcast is sent for the external storage root; earlier
            // versions get ACTION_MEDIA_MOUNTED for that root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));

            }
            // A further scan broadcast names the saved file itself.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagefile.getAbsolutePath()))));

            Intent intent = new Intent(CSBActivity.this, FrameActivity.class);
            intent.putExtra("img", imagePath);
            // Request code 2 is the value onActivityResult checks before passing the result back
            // and closing.
            startActivityForResult(intent, 2);

            return bitmap;

        }

        /**
         * Runs only when the task was not cancelled, so a successful save hides the loader here.
         */
        protected void onPostExecute(Bitmap result) {

            loader.hide();
        }

        @Override
        protected void onCancelled(Bitmap result) {

            loader.hide();
            Toast.makeText(CSBActivity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
        }

        class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener{

            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        }

    }


}
