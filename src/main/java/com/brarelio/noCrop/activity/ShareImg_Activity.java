/*
 * Shows the image at the "img" path, lets the user share it or save a redrawn copy over it, and
 * loads a native banner ad. Glide loads the file into imageView and the bitmap field. The share
 * button writes the displayed bitmap to a new PNG in the app's pictures directory and sends its
 * file URI through a chooser. The save menu item runs SaveImageTask, which draws rl_content_root
 * on the main thread, writes it over imagePath in the background, starts media scans and opens a
 * new copy of this screen for request code 2. When that copy returns RESULT_OK, this one finishes
 * with the same result.
 */
package com.brarelio.noCrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeBannerAd;
import app.editor.adapter.ShareAdapter;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.utils.Global;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImg_Activity extends Activity implements View.OnClickListener {
    ImageButton homeButton;
    ImageButton shareButton;
    Bitmap bitmap;
    RecyclerView recyclerView;
    public String imagePath;
    ImageView imageView;
    LinearLayoutManager layoutManager;
    Context context;
    NativeBannerAd bannerAd;
    LinearLayout adContainer;
    Activity activity = new Activity();
    boolean isReady = true;

    /**
     * Returns null when the ImageView holds no BitmapDrawable, for example before Glide has
     * delivered the image, or when writing fails. The caller then skips sharing. The timestamp in
     * the name gives each share its own file.
     */
    public Uri saveImageUri(ImageView imageView) {
        if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    void loadBannerAd() {
        // The ad unit id comes from the banner1 string resource, and ShareAdListener receives the
        // load callbacks for this activity.
        this.bannerAd = new NativeBannerAd(this, getResources().getString(R.string.banner1));
        this.bannerAd.setAdListener(new ShareAdListener(this));
        this.bannerAd.loadAd();
    }

    void initExtras() {
    }

    public void initViews() {
        this.imagePath = getIntent().getStringExtra("img");
        this.imageView = (ImageView) findViewById(R.id.iv_mov);
        this.homeButton = (ImageButton) findViewById(R.id.btn_home);
        this.shareButton = (ImageButton) findViewById(R.id.btn_share);
        this.homeButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        // load the image as a bitmap, bypassing disk and memory caches
        BitmapTypeRequest<String> request = Glide.with(this).load(this.imagePath).asBitmap();
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        // The bitmap arrives later in BitmapTarget, which stores it in the bitmap field and
        // displays it. Until then, imageView shows whatever the layout set.
        request.into(new BitmapTarget());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code used by SaveImageTask. Whenever the returned
        // result carries an Intent, "iseffect" is set to true, whatever that Intent contains.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("iseffect", true);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    public void onBackPressed() {
        // super.onBackPressed finishes this screen, then the home screen is started.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }

    public void onClick(View view) {
        Uri saveImageUri;
        if (view == this.homeButton) {
            // The home button starts StartActivity but leaves this activity in place.
            startActivity(new Intent(getApplicationContext(), StartActivity.class));
        } else if (view == this.shareButton && (saveImageUri = saveImageUri(this.imageView)) != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, saveImageUri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } catch (Exception unused) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_shareactivity);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        this.activity.getApplication();
        initViews();
        // Empties the static StickerView.stickers collection, which is shared across screens, so
        // stickers from earlier editing do not carry over.
        StickerView.stickers.clear();
        initExtras();
        this.context = getApplicationContext();
        this.recyclerView = (RecyclerView) findViewById(R.id.grid1);
        String[] shareTitles = getResources().getStringArray(R.array.grid1);
        this.layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // initViews has already run, so imagePath is set before the adapter receives it.
        this.recyclerView.setAdapter(new ShareAdapter(this, EditorResources.shareIconDrawables, shareTitles, this.imagePath));
        System.out.println("======>>RateingAvailble===>>" + Global.shouldShowRate());
        // The rate dialog appears whenever Global.getRate() is anything but 1. The printed
        // shouldShowRate value is only logged and does not affect this choice.
        if (Global.getRate() != 1) {
            RateHelper.showRateDialog(this);
        }
        // bannerAd is assigned here, at the end of onCreate, and onDestroy later calls destroy on
        // it.
        loadBannerAd();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    public void onDestroy() {
        // Releases the banner, which holds its listener and so this activity.
        this.bannerAd.destroy();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the iv_apply item starts a save, but every item is reported as handled by returning
        // true.
        if (menuItem.getItemId() == R.id.iv_apply) {
            new SaveImageTask().execute();
        }
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
    class BitmapTarget extends SimpleTarget<Bitmap> {
        BitmapTarget() {
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
            ShareImg_Activity.this.bitmap = bitmap;
            ShareImg_Activity.this.imageView.setImageBitmap(bitmap);
        }


    }
    /**
     * The save runs in three steps. onPreExecute snapshots the view on the main thread,
     * doInBackground writes the file and reopens the screen, and onCancelled reports a failure.
     * The task must be started from the main thread.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {

        /**
         * picture is set in onPreExecute and read in doInBackground. AsyncTask runs the two in
         * that order and makes the value visible across threads, so no extra locking is needed.
         */
        Bitmap picture;

        protected void onPreExecute() {
            // The views are drawn here, on the main thread, as they stand when the save starts.
            // The bitmap has the view's current size. A width or height of 0 makes createBitmap
            // throw IllegalArgumentException.
            picture = Bitmap.createBitmap(ShareImg_Activity.this.findViewById(R.id.rl_content_root).getWidth(), ShareImg_Activity.this.findViewById(R.id.rl_content_root).getHeight(), Bitmap.Config.ARGB_8888);
            ShareImg_Activity.this.findViewById(R.id.rl_content_root).draw(new Canvas(picture));
        }

        protected Bitmap doInBackground(String... strings) {
            File file = new File(ShareImg_Activity.this.imagePath);
            // The PNG is written to a ".tmp" sibling first, so imagePath is replaced only once the
            // whole file is on disk. For example, "/p/img.png" is written as "/p/img.png.tmp" and
            // then renamed.
            File written = new File(ShareImg_Activity.this.imagePath + ".tmp");
            try (FileOutputStream fileOutputStream = new FileOutputStream(written)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                // A failed write leaves the file at imagePath as it was. The task is cancelled, so
                // this screen is not reopened and onCancelled tells the user.
                e.printStackTrace();
                written.delete();
                cancel(false);
                return null;
            }
            // Once the PNG is written in full, any existing file at imagePath is deleted and the
            // PNG takes its place.
            if (file.exists()) {
                file.delete();
            }
            written.renameTo(file);
            // Asks the media scanner to index the saved file. The ScanCompletedListener callback
            // does nothing with the result.
            MediaScannerConnection.scanFile(ShareImg_Activity.this, new String[]{file.getPath()}, null, new ScanCompletedListener());
            // On API 19 and later, a scan broadcast is sent for the whole external storage root.
            // Older versions get ACTION_MEDIA_MOUNTED for the same root instead.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                ShareImg_Activity.this.sendBroadcast(intent);
            } else {
                Intent intent2 = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                ShareImg_Activity.this.sendBroadcast(intent2.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // A third broadcast scans just the saved file, by its file URI.
            ShareImg_Activity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
            // Opens a new copy of this screen for the saved path with request code 2. When that
            // copy returns RESULT_OK, onActivityResult finishes this one as well.
            Intent intent3 = new Intent(ShareImg_Activity.this, ShareImg_Activity.class);
            intent3.putExtra("img", ShareImg_Activity.this.imagePath);
            ShareImg_Activity.this.startActivityForResult(intent3, 2);
            return null;
        }

        protected void onPostExecute(Bitmap bitmap) {
        }

        /**
         * Runs on the main thread in place of onPostExecute after cancel(false), so the toast can
         * be shown directly.
         */
        protected void onCancelled(Bitmap bitmap) {
            Toast.makeText(ShareImg_Activity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
        }

        class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            ScanCompletedListener() {
            }

            public void onScanCompleted(String str, Uri uri) {
            }
        }
    }


}
