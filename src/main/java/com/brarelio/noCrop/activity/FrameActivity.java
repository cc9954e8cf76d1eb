/*
 * Shows the picture from the "img" path in a touch-driven ImageView under an optional frame
 * overlay chosen from a horizontal list. On Apply, the whole content layout is rendered into a PNG
 * written over that same path. showFrame and clearFrame turn the overlay on and off. SaveFrameTask
 * draws the views on the main thread, then writes and swaps the file in the background and
 * requests media scans. It then opens AddTextActivity with request code 2 or, when online without
 * a loaded ad, only requests an ad. A RESULT_OK from AddTextActivity is passed back, and this
 * screen then closes.
 */
package com.brarelio.noCrop.activity;

import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.editor.adapter.FrameAdapter;
import app.touch.gesture.ImageTouchListener;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.activity.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;

public class FrameActivity extends AppCompatActivity {

    /**
     * The decoded picture, kept so clearFrame can put it back into the view.
     */
    Bitmap frameBitmap;

    InterstitialAd interstitialAd;
    Toolbar toolbar;
    ImageView imageView;
    ImageView frameOverlay;
    RecyclerView frameList;
    LinearLayoutManager layoutManager;
    AVLoadingIndicatorView saveLoader;
    public String imagePath;
    /**
     * Taken from the "iseffect" extra and passed on as that extra to AddTextActivity.
     */
    boolean isEffect = false;
    private final String tag = "FragmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        initViews();
    }

    /**
     * Takes no parameters. The returned bitmap is not used, because onPostExecute only hides the
     * loader.
     */
    public class SaveFrameTask extends AsyncTask<String,Integer,Bitmap> {

        Bitmap filteredBitmap;

        @Override
        protected void onPreExecute() {
            saveLoader.show();

            // The views are drawn here, on the main thread, as they stand when the save starts.
            RelativeLayout frameContainer = (RelativeLayout) findViewById(R.id.rl_content_root);
            // The bitmap matches the container's current size. If the container has zero width or
            // height at this point, createBitmap throws.
            filteredBitmap = Bitmap.createBitmap(frameContainer.getWidth(), frameContainer.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(filteredBitmap);
            // The background is painted first, or white when there is none, and then the container
            // and its children are drawn on top.
            Drawable drawable = frameContainer.getBackground();
            if (drawable != null) {
                drawable.draw(canvas);
            } else
                canvas.drawColor(Color.WHITE);

            frameContainer.draw(canvas);

        }


        @Override
        protected Bitmap doInBackground(String... strings) {

            // The PNG goes to a ".tmp" sibling first, so imagePath is replaced only after a
            // complete write.
            File outputFile = new File(imagePath + ".tmp");

            File file = new File(imagePath);

            try (FileOutputStream fOut = new FileOutputStream(outputFile)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                filteredBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } catch (Exception e) {
                // A failed write leaves the old file as it was. The task is cancelled, so
                // AddTextActivity does not open and onCancelled tells the user.
                e.printStackTrace();
                outputFile.delete();
                cancel(false);
                return filteredBitmap;
            }

            // Once the new image is written in full, the old file is deleted, the new one takes
            // its path and that path is scanned. The scan runs asynchronously, and its completion
            // callback does nothing.
            if (file.exists()) {
                file.delete();
            }
            outputFile.renameTo(file);

            MediaScannerConnection.scanFile(FrameActivity.this,
                    new String[] { file.getPath() },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(java.lang.String path,
                                                    Uri uri) { }
                    });



            // Below API 19 a media-mounted broadcast covers the whole external storage. From API
            // 19 a scan request for the storage root is sent, followed by one for the file itself.
            if(Build.VERSION.SDK_INT >= 19){
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://"+Environment.getExternalStorageDirectory()));
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(file.getAbsolutePath()))));



            // Online with a loaded ad, or offline, AddTextActivity opens. Online without a loaded
            // ad, an ad is requested and nothing opens, so another Apply tap rewrites the file and
            // checks again.
            if(isNetworkAvailable()){
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                    // The two branches differ only in whether "iseffect" is sent.
                    if(isEffect){
                        Intent in = new Intent(FrameActivity.this, AddTextActivity.class);
                        in.putExtra("img",imagePath);
                        in.putExtra("iseffect", true);
                        startActivityForResult(in,2);

                    }else {
                        Intent in = new Intent(FrameActivity.this, AddTextActivity.class);
                        in.putExtra("img",imagePath);
                        startActivityForResult(in,2);
                    }


                } else {
                    loadInterstitialAd();
                }
            }else {
                if(isEffect){
                    Intent in = new Intent(FrameActivity.this, AddTextActivity.class);
                    in.putExtra("img",imagePath);
                    in.putExtra("iseffect", true);
                    startActivityForResult(in,2);

                }else {
                    Intent in = new Intent(FrameActivity.this, AddTextActivity.class);
                    in.putExtra("img",imagePath);
                    startActivityForResult(in,2);
                }
            }


            return filteredBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveLoader.hide();
        }

        /**
         * After cancel(false) this runs in place of onPostExecute.
         */
        @Override
        protected void onCancelled(Bitmap bitmap) {
            saveLoader.hide();
            Toast.makeText(FrameActivity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Creates an interstitial for the interstial5 placement with FrameAdListener attached. loadAd
     * returns before the ad arrives.
     */
    public void loadInterstitialAd() {

        // A tap while the last ad is still loading replaces it, so that one is released first.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstial5));
        // Set the adListener
        interstitialAd.setAdListener(new FrameAdListener(this));

        // Request an ad
        interstitialAd.loadAd();
    }

    public void initViews() {

        // Read once. The same path is loaded, overwritten on save and passed to AddTextActivity.
        imagePath = getIntent().getStringExtra("img");
        isEffect = getIntent().getBooleanExtra("iseffect",false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Frames");



        toolbar.setNavigationOnClickListener(new FrameBackListener());
        imageView = (ImageView)findViewById(R.id.iv_mov);
        frameOverlay = (ImageView)findViewById(R.id.ivFrame);
        saveLoader = (AVLoadingIndicatorView)findViewById(R.id.img_save_loader);


        frameList = (RecyclerView)findViewById(R.id.gridFrame);

        layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
        frameList.setLayoutManager(layoutManager);
        frameList.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.HORIZONTAL));
        // The list shows smallFrameDrawables, while showFrame indexes frameDrawables by the same
        // position, so both arrays must line up entry for entry.
        FrameAdapter adapter = new FrameAdapter(this, EditorResources.smallFrameDrawables);
        frameList.setAdapter(adapter);



        // Caching is off, so a picture rewritten at this path is decoded again rather than taken
        // from a cache.
        BitmapTypeRequest<String> thumbnail = Glide.with(this)
                .load(imagePath)
                .asBitmap();

        thumbnail.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnail.skipMemoryCache(true);
        FrameImageTarget target = new FrameImageTarget();
        thumbnail.into(target);

        // Touch handling is attached to the photo view only.
        imageView.setOnTouchListener(new ImageTouchListener());
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * The overlay is sized to the decoded bitmap's pixel width and height. New RelativeLayout
     * params replace any layout rules the overlay had.
     */
    class FrameImageTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            frameBitmap = resource;
            imageView.setImageBitmap(resource);
            frameOverlay.setLayoutParams(new RelativeLayout.LayoutParams(resource.getWidth(),resource.getHeight()));

        }
    }

    /**
     * A position outside frameDrawables throws ArrayIndexOutOfBoundsException.
     */
    public void showFrame(int position){
        frameOverlay.setVisibility(View.VISIBLE);
        frameOverlay.setBackgroundResource(EditorResources.frameDrawables[position]);
    }

    /**
     * Resource 0 clears the overlay background. frameBitmap is null until Glide has delivered the
     * picture.
     */
    public void clearFrame(){
        frameOverlay.setVisibility(View.GONE);
        frameOverlay.setBackgroundResource(0);
        imageView.setImageBitmap(frameBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned data, whatever it holds, becomes "iseffect" true for the caller. A
        // cancelled result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null){
                Intent i = new Intent();
                i.putExtra("iseffect", true);
                setResult(Activity.RESULT_OK,i);

            }
            else {
                setResult(Activity.RESULT_OK);
            }

            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap starts a new SaveFrameTask, even while an earlier one is still running.
        if (item.getItemId()==R.id.iv_apply){

            SaveFrameTask task = new SaveFrameTask();
            task.execute();

        }
        return true;
    }

    /**
     * Closes the screen without setting a result.
     */
    class FrameBackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FrameActivity.this.finish();
        }
    }
}
