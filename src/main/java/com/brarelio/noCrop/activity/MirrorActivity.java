/*
 * Lets the user pick a mirror layout for one image and saves the composed screen back over that
 * image's file. initViews reads the path from the intent extra "img" and loads it with Glide. Once
 * BitmapLoadTarget stores the bitmap in sourceBitmap, it attaches a MirrorAdapter that shares the
 * isVertical list. applyMode turns a mode number into a bitmap through createReflection or
 * createModeReflection and shows it in iv_mov. SaveImageTask renders the content root on the main
 * thread, writes it as PNG in the background and asks the media scanner to index it; then,
 * depending on network and ad state, it opens ShareImg_Activity with request code 2 or first loads
 * an interstitial ad.
 */
package com.brarelio.noCrop.activity;

import static android.graphics.Bitmap.createBitmap;
import static android.graphics.Bitmap.createScaledBitmap;
import static android.graphics.BitmapFactory.decodeResource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.InterstitialAd;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.activity.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import app.editor.adapter.MirrorAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MirrorActivity extends AppCompatActivity {
    /**
     * The bitmap decoded from imagePath. Every mode is built from it, and it is set in
     * BitmapLoadTarget just before the adapter is attached.
     */
    Bitmap sourceBitmap;
    /**
     * Only mode 2 in applyMode writes this field; the other modes show their result without
     * storing it.
     */
    Bitmap mirroredBitmap;
    InterstitialAd interstitialAd;
    AVLoadingIndicatorView loader;
    ImageView iv_mov;
    LinearLayoutManager layoutManager;
    public String imagePath;
    /**
     * One flag per mode, indexed by mode number: true stacks the copy below the image, false puts
     * it to the right. initViews fills it before the adapter receives it.
     */
    ArrayList<Boolean> isVertical = new ArrayList<>();
    /**
     * Set from imagePath at each save; it is the target that the temporary PNG is renamed to.
     */
    File imageFile;
    boolean ready = true;
    RecyclerView recyclerView;
    Toolbar toolbar;
    private final String TAG = "InterstitialAdActivity";

    /**
     * Lays the rip drawable over a bitmap. The drawable is scaled to the background's exact size
     * and drawn last, so it covers the background wherever it is opaque. The result takes the
     * drawable's bitmap config, not the background's.
     */
    private Bitmap applyOverlay(Bitmap background) {
        Bitmap src = decodeResource(getResources(), R.drawable.rip);
        src = createScaledBitmap(src, background.getWidth(), background.getHeight(), true);
        Bitmap overlay = createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(src, new Matrix(), null);
        return overlay;
    }

    /**
     * Builds the mode 5 picture: the image on top, and below it a flipped, pixelated copy with the
     * rip overlay that is three quarters as tall. For an 800x600 image, the flip shrinks to
     * 100x75, grows back to 800x600, is squeezed to 800x450 and overlaid. The result is 800x1200,
     * with the copy in rows 600 to 1050 and rows 1050 to 1200 left transparent.
     */
    public Bitmap createReflection(Bitmap originalImage) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Matrix m = new Matrix();
        m.preScale(1.0f, -1.0f);
        Bitmap reflectionImage = createBitmap(originalImage, 0, 0, width, height, m, false);
        // Shrink and re-enlarge the flipped copy to pixelate it
        Bitmap scaleImage = createScaledBitmap(reflectionImage, reflectionImage.getWidth() / 8, reflectionImage.getHeight() / 8, true);
        // Because of the integer division, this bitmap's sides are rounded down to multiples of 8;
        // for example, a width of 803 becomes 800. The next step stretches it back to the exact
        // width.
        Bitmap scaleOKImage = createScaledBitmap(scaleImage, scaleImage.getWidth() * 8, scaleImage.getHeight() * 8, true);
        scaleOKImage = applyOverlay(createScaledBitmap(scaleOKImage, width, height - (height / 4), true));
        Bitmap bitmapWithReflection = createBitmap(width, height + height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0.0f, 0.0f, null);
        canvas.drawRect(0.0f, height, width, height, new Paint());
        canvas.drawBitmap(scaleOKImage, 0.0f, height, null);
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawRect(0.0f, height, width, bitmapWithReflection.getHeight(), p);
        return bitmapWithReflection;
    }

    // mode: true puts the mirrored copy below the image, false beside it
    public Bitmap createModeReflection(Bitmap originalImage, int type, boolean mode) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Log.e("original image height", "" + height);
        Matrix m = new Matrix();
        // Types 1 and 2 flip top to bottom, and 3 and 4 flip left to right. Any other type leaves
        // the matrix as identity, so the output is the image twice.
        if (type == 1 || type == 2) {
            m.preScale(1.0f, -1.0f);
        } else if (type == 3 || type == 4) {
            m.preScale(-1.0f, 1.0f);
        }

        Bitmap reflectionImage = createBitmap(originalImage, 0, 0, width, height, m, false);
        Log.e("original reflaction", "" + reflectionImage.getHeight());
        Bitmap bitmapWithReflection;
        // The canvas doubles the side the copy is placed along: a 400x300 image gives 400x600 when
        // mode is true and 800x300 when it is false.
        if (mode)
            bitmapWithReflection = createBitmap(width, height + height, Config.ARGB_8888);
        else
            bitmapWithReflection = createBitmap(width + width, height, Config.ARGB_8888);
        Log.e("original both height", "" + bitmapWithReflection.getHeight());
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0.0f, 0.0f, null);
        float left;
        float top;
        float right;
        float bottom;
        if (mode) {
            left = 0.0f;
            top = height;
            right = width;
            bottom = height;
        } else {
            left = width;
            top = 0.0f;
            right = width;
            bottom = height;
        }
        canvas.drawRect(left, top, right, bottom, new Paint());
        // The copy starts exactly where the original ends, at y = height or x = width, so the two
        // halves meet with no gap or overlap.
        if (mode)
            canvas.drawBitmap(reflectionImage, 0.0f, height, null);
        else
            canvas.drawBitmap(reflectionImage, width, 0.0f, null);
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        if (mode) {
            left = 0.0f;
            top = height;
            right = width;
            bottom = bitmapWithReflection.getHeight();
        } else {
            left = width;
            top = 0.0f;
            right = bitmapWithReflection.getWidth();
            bottom = height;
        }
        canvas.drawRect(left, top, right, bottom, p);

        Log.e("original both height", "" + bitmapWithReflection.getHeight());
        return bitmapWithReflection;
    }

    /**
     * Shows the bitmap for one mode in iv_mov. Mode 0 is the plain image and mode 5 the pixelated
     * reflection. Modes 1 and 3 pass sourceBitmap straight to createModeReflection, which puts a
     * flipped copy below it or to its right. sourceBitmap must already be set.
     */
    public void applyMode(int mode) {
        if (mode == 0) {
            this.iv_mov.setImageBitmap(this.sourceBitmap);
        } else if (mode == 5) {
            this.iv_mov.setImageBitmap(createReflection(this.sourceBitmap));
        } else if (mode == 2) {

            // The source is flipped here and flipped again inside createModeReflection. The top
            // half is therefore upside down and the bottom half upright, the reverse of mode 1.
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f);
            this.mirroredBitmap = createModeReflection(createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, true), mode, this.isVertical.get(mode));
            this.iv_mov.setImageBitmap(this.mirroredBitmap);


        } else if (mode == 4) {
            Matrix matrixX = new Matrix();
            matrixX.preScale(-1.0f, 1.0f);
            // Same double flip, sideways: the mirrored image sits on the left and the upright one
            // on the right, because isVertical.get(4) is false. Mode 3 gives the reverse.
            this.iv_mov.setImageBitmap(createModeReflection(createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrixX, true), mode, this.isVertical.get(mode)));
        } else {
            // Every mode other than 0 and 5 indexes isVertical, which holds six entries, so a mode
            // outside 0..5 throws IndexOutOfBoundsException.
            this.iv_mov.setImageBitmap(createModeReflection(this.sourceBitmap, mode, this.isVertical.get(mode)));
        }
    }

    public void loadInterstitialAd() {
        // A tap while the last ad is still loading replaces it, so that one is released first.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // The ad unit id comes from a string resource, and the listener is handed this activity.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstial1));
        this.interstitialAd.setAdListener(new MirrorAdListener(this));
        this.interstitialAd.loadAd();
    }

    /**
     * Called once from onCreate after setContentView, because every findViewById below looks in
     * that layout.
     */
    public void initViews() {
        // modes 1 and 2 stack the mirrored copy vertically
        for (int i = 0; i < 6; i++) {
            // && binds tighter than ||, so the test reads i == 0 || (i != 1 && i != 2) and is
            // false only for 1 and 2.
            if (i == 0 || i != 1 && i != 2) {
                this.isVertical.add(false);
            } else {
                this.isVertical.add(true);
            }
        }
        this.imagePath = getIntent().getStringExtra("img");
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Mirror");
        this.toolbar.setNavigationOnClickListener(new BackClickListener());
        this.iv_mov = (ImageView) findViewById(R.id.iv_mov);
        this.loader = (AVLoadingIndicatorView) findViewById(R.id.img_save_loader);
        this.recyclerView = (RecyclerView) findViewById(R.id.gridMirrorFrame);
        this.layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        // Glide loads the path with both its disk cache and its memory cache turned off, so no
        // cached copy is reused. The bitmap arrives later, on the main thread, in
        // BitmapLoadTarget.
        BitmapTypeRequest<String> imageRequest = Glide.with(this).load(this.imagePath).asBitmap();
        imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        imageRequest.skipMemoryCache(true);
        imageRequest.into(new BitmapLoadTarget());
    }

    /**
     * Returns false when there is no active network or when it is neither connected nor
     * connecting. A network that is still connecting counts as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code used when SaveImageTask starts the share
        // screen. "iseffect" is passed on only when the share screen returned data.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("iseffect", true);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            // Finishing here returns straight to this screen's caller once sharing is done.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Releases the most recently loaded ad, if there is one; loadInterstitialAd releases earlier
     * ones itself.
     */
    @Override
    protected void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the apply item starts a save, but every item, including unknown ones, is reported
        // as handled.
        if (item.getItemId() == R.id.iv_apply) {
            new SaveImageTask().execute();
        }
        return true;
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    class BackClickListener implements OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View view) {
            MirrorActivity.this.finish();
        }
    }

    class BitmapLoadTarget extends SimpleTarget<Bitmap> {
        BitmapLoadTarget() {
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            MirrorActivity.this.sourceBitmap = resource;
            MirrorActivity.this.iv_mov.setImageBitmap(resource);
            MirrorActivity.this.recyclerView.setAdapter(new MirrorAdapter(MirrorActivity.this, MirrorActivity.this.isVertical, MirrorActivity.this.imagePath));
        }
    }

    /**
     * Saves the composed screen. The capture is made in onPreExecute and handed to doInBackground
     * through icon. doInBackground then cancels, starts an ad load, or opens the share screen.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Does nothing when a scan ends; scanFile is given this listener, but no follow-up runs.
         */
        class ScanCompletedListener implements OnScanCompletedListener {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        }

        Bitmap icon;

        @Override
        protected Bitmap doInBackground(String... strings) {
            MirrorActivity.this.imageFile = new File(MirrorActivity.this.imagePath);
            // The PNG goes first to a sibling file with a .tmp suffix, so the old image is removed
            // only after a complete write.
            File written = new File(MirrorActivity.this.imagePath + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(written)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                icon.compress(CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                // A failed write leaves the file at imagePath as it was. The task is cancelled, so
                // the share screen does not open and onCancelled tells the user.
                e.printStackTrace();
                written.delete();
                cancel(false);
                return icon;
            }
            // The result overwrites the file at imagePath, the same path the image was loaded from,
            // once it is written in full.
            if (MirrorActivity.this.imageFile.exists()) {
                MirrorActivity.this.imageFile.delete();
            }
            written.renameTo(MirrorActivity.this.imageFile);
            MediaScannerConnection.scanFile(MirrorActivity.this, new String[]{MirrorActivity.this.imageFile.getPath()}, null, new ScanCompletedListener());
            // On API 19 and up, a scan request is sent for the external storage root; older
            // versions get a media-mounted broadcast for the same root.
            if (VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                MirrorActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                MirrorActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            Intent shareIntent;
            if (MirrorActivity.this.isNetworkConnected()) {
                if (MirrorActivity.this.interstitialAd == null || !MirrorActivity.this.interstitialAd.isAdLoaded()) {
                    MirrorActivity.this.loadInterstitialAd();
                    // When online and no ad is loaded yet, this save only starts loading one and
                    // returns. MirrorAdListener opens the share screen once the ad fails or is
                    // dismissed. Offline it opens at once.
                    return icon;
                }
                // A second scan request names the saved file itself, before the share screen opens
                // with the same path.
                MirrorActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(MirrorActivity.this.imageFile.getAbsolutePath()))));
                shareIntent = new Intent(MirrorActivity.this, ShareImg_Activity.class);
                shareIntent.putExtra("img", MirrorActivity.this.imagePath);
                MirrorActivity.this.startActivityForResult(shareIntent, 2);
            } else {

                MirrorActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(MirrorActivity.this.imageFile.getAbsolutePath()))));
                shareIntent = new Intent(MirrorActivity.this, ShareImg_Activity.class);
                shareIntent.putExtra("img", MirrorActivity.this.imagePath);
                MirrorActivity.this.startActivityForResult(shareIntent, 2);
            }
            return icon;
        }

        @Override
        protected void onPreExecute() {
            MirrorActivity.this.loader.show();
            // The views are drawn here, on the main thread, as they stand when the save starts.
            RelativeLayout myView = (RelativeLayout) MirrorActivity.this.findViewById(R.id.rl_content_root);
            // The capture matches the root view's current size in pixels; for example, a 1080x1400
            // layout gives a 1080x1400 bitmap.
            icon = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            Drawable bgDrawable = myView.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                // Opaque white is used when the root has no background.
                canvas.drawColor(Color.WHITE);
            }
            // The view is drawn after its background, so the image and any other children paint
            // over it.
            myView.draw(canvas);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs only when the save was not cancelled. The share screen is opened in
            // doInBackground, so this only hides the loader.
            MirrorActivity.this.loader.hide();
        }

        @Override
        protected void onCancelled(Bitmap result) {
            // Runs instead of onPostExecute after the cancel(false) call in doInBackground, so a
            // failed write hides the loader and shows a toast.
            MirrorActivity.this.loader.hide();
            Toast.makeText(MirrorActivity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
