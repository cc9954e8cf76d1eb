/*
 * Shows the picture at the "img" path in a GPU-rendered view, lets the user pick a filter from a
 * thumbnail grid, and on Apply writes the filtered result back over that same path. Each thumbnail
 * tap goes through FilterCallback to applyFilter, which swaps the filter only when its class
 * differs from the current one. When the device is online, Apply first checks for an interstitial
 * ad: if none is loaded, it requests one and does not save. Otherwise it saves through the GPU
 * view, and onPictureSaved copies the result over imagePath and opens CSBActivity, or
 * FrameActivity when "iseffect" was passed, with request code 2. A RESULT_OK from that screen is
 * passed back, and this screen then closes.
 */
package com.brarelio.noCrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.noCrop.utils.FilterThumbnails;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EffectActivity extends AppCompatActivity implements GPUImageView.OnPictureSavedListener {

    /**
     * The filter currently shown. It is null until the first selection, and applyFilter treats
     * null as a reason to replace it.
     */
    private GPUImageFilter filter;
    private GPUImageView imageView;


    /**
     * Rebuilt around the new filter each time applyFilter switches filters.
     */
    private FilterThumbnails.FilterHolder filterHolder;
    private GridView thumbnails;
    InterstitialAd interstitialAd;
    Toolbar toolbar;
    AVLoadingIndicatorView saveLoader;
    String imagePath;
    /**
     * Taken from the "iseffect" extra. It picks the next screen after a save and is passed on to
     * FrameActivity.
     */
    boolean isEffect = false;
    private final String tag = "InterstitialAdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);



        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        initViews();
    }

    /**
     * Creates an interstitial for the interstial3 placement with EffectAdListener attached. loadAd
     * returns before the ad arrives, so isAdLoaded stays false until loading finishes.
     */
    public void loadInterstitialAd() {

        // A tap while the last ad is still loading replaces it, so that one is released first.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstial3));
        // Set the adListener
        interstitialAd.setAdListener(new EffectAdListener(this));

        // Request an ad
        interstitialAd.loadAd();
    }

    public void initViews() {

        // Read once and never changed. It feeds the preview, the thumbnails, the saved file name
        // and the file that is overwritten after saving.
        this.imagePath = getIntent().getStringExtra("img");
        this.isEffect = getIntent().getBooleanExtra("iseffect",false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Filters");



        toolbar.setNavigationOnClickListener(new EffectBackListener());
        imageView = (GPUImageView) findViewById(R.id.iv_mov);
        saveLoader = (AVLoadingIndicatorView)findViewById(R.id.img_save_loader);

        thumbnails = (GridView) findViewById(R.id.thumbnails);

        // Disk and memory caching are both off, so a picture rewritten at the same path is not
        // served from an old cache entry.
        BitmapTypeRequest<String> thumbnail = Glide.with(this)
                .load(imagePath)
                .asBitmap();
        thumbnail.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnail.skipMemoryCache(true);
        // The toolbar is made visible only once the bitmap arrives, in ImageTarget.
        ImageTarget target = new ImageTarget();
        thumbnail.into(target);
        FilterCallback callback =new FilterCallback();
        // Thumbnail taps reach applyFilter through this callback.
        FilterThumbnails.populate(this, thumbnails, imagePath, callback);

    }

    /**
     * True when an active network is connected or connecting. Here it only decides whether Apply
     * waits for an ad.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * The rendered image is saved under "PIPIMAGEAPP" with the same file name, and onPictureSaved
     * then copies it back over imagePath, which stays as it is until that copy is complete.
     */
    public void saveToGallery(){
        File file = new File(imagePath);
        imageView.saveToPictures("PIPIMAGEAPP",file.getName(),this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one used for both CSBActivity and FrameActivity. Any returned
        // data, whatever it holds, becomes "iseffect" true for the caller. A cancelled result
        // leaves this screen open.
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

    /**
     * Receives the decoded picture from Glide and hands it to the GPU view.
     */
    class ImageTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImage(resource);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the filter when none is set or when the new one is of another class. A null
     * argument while a filter is set, or a second filter of the same class, leaves the current
     * instance and its settings in place.
     */
    private void applyFilter(GPUImageFilter filter) {
        if (this.filter == null || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;

            imageView.setFilter(this.filter);

            filterHolder = new FilterThumbnails.FilterHolder(this.filter);
        }
    }

    /**
     * These shaders copy each texel unchanged.
     */
    public void applyPassthroughFilter() {
        GPUImageFilter filter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        // Assigned directly, without the class check, so a later applyFilter compares against the
        // plain GPUImageFilter class.
        this.filter = filter;
        imageView.setFilter(filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // menu_done supplies the iv_apply item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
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
        if (item.getItemId()==R.id.iv_apply){

            // Online with no loaded ad: an ad is requested and the tap ends without saving, and a
            // later tap saves. Offline, the tap goes straight to saving.
            if (isNetworkAvailable()) {
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    loadInterstitialAd();
                    return true;
                }
            }

            // onPictureSaved hides the loader on both success and failure.
            saveLoader.show();
           saveToGallery();

        }
        return true;
    }




    /**
     * Called by GPUImageView with the uri of the saved picture. The bytes go first to a ".tmp"
     * sibling, for example "/x/a.jpg.tmp" for "/x/a.jpg", so the original is replaced only by a
     * complete copy.
     */
    @Override
    public void onPictureSaved(Uri uri) {
        File file = new File(imagePath);
        File copy = new File(imagePath + ".tmp");
        InputStream inputStream=null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            // Both streams are closed by the try-with-resources, including on failure, before the
            // catch runs.
            try (InputStream in = inputStream; OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the
                // loop.
                while((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        }catch (Exception e){
            // A failed copy leaves the picture at imagePath as it was: the loader stops, the user
            // is told, and the next screen does not open.
            copy.delete();
            saveLoader.hide();
            Toast.makeText(this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }finally
        {
            System.out.println("========>>>>InputStream===>"+inputStream);

        }
        // The complete copy takes the place of the picture at imagePath.
        if (file.exists()){
            file.delete();
        }
        copy.renameTo(file);
        Intent intent2;

        // Below API 19 a media-mounted broadcast covers the whole external storage. From API 19 a
        // scan request for the storage root is sent instead.
        if(Build.VERSION.SDK_INT < 19){

            intent2 = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory()));
        } else {
            intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent2.setData(Uri.parse("file://"+Environment.getExternalStorageDirectory()));
        }
        sendBroadcast(intent2);

        // A separate scan request names the replaced file itself.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(file.getAbsolutePath()))));
        saveLoader.hide();

        // A path is built by appending "PIPIMAGEAPP" to the public pictures directory path, and it
        // is deleted if it exists.
        File file2 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)+"PIPIMAGEAPP");
        if (file2.exists()){
            file2.delete();
        }

        // The new picture is already at imagePath, so only the path is passed on.
        if(!isEffect){
            Intent in = new Intent(EffectActivity.this, CSBActivity.class);
            in.putExtra("img",imagePath);
            startActivityForResult(in,2);
        }else {
            Intent in = new Intent(EffectActivity.this, FrameActivity.class);
            in.putExtra("img",imagePath);
            in.putExtra("iseffect", true);
            startActivityForResult(in,2);
        }

    }

    /**
     * Closes the screen without setting a result.
     */
    class EffectBackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Applies and re-renders the chosen filter, then steps adCount. Starting from 0, successive
     * taps leave it at 1, 2, 3, 1, 2, 3: reaching 4 resets it to 1, and the only other effect is a
     * log line.
     */
    class FilterCallback implements FilterThumbnails.ThumbnailCallback {
        @Override
        public void onFilterSelected(GPUImageFilter filter) {
            applyFilter(filter);
            imageView.requestRender();

            System.out.println("=====>ADSCOUNT===>==="+">>>>"+adCount);

            if (adCount <= 4) {
                adCount++;
            }

            if (adCount >= 4) {

                System.out.println("======>ADcounter===>"+"====>>LoadAds");

                adCount = 1;
            }

        }
    }

    /**
     * Static, so the count is shared by every instance of this screen and outlives any one of them
     * within the process.
     */
    public static int adCount;

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("=====>ADSCOUNT===>"+adCount);

    }
}
