/*
 * Lets the user decorate a picture stored under EditorResources.galleryPath with hair, mustache,
 * glasses, cap and tattoo drawables as stickers, then saves the composed layout as a PNG and opens
 * EffectActivity on it. initViews reads the "img" extra into the static imageName and loadImages
 * shows that file; each category button in onClick fills both a HairstyleAdapter and the parallel
 * items list, and a tap in the list comes back to onItemClick, which adds a sticker for that
 * position. The toolbar menu starts SaveImageTask or launches the camera or the gallery picker,
 * whose results return through onActivityResult; a camera photo goes through UCrop, and
 * copyToGallery copies the cropped file under a new imageName and reloads it. imageName,
 * isColorMode, adCounter and the static flags on StickerView and DrawableSticker are static, so
 * their values carry over from one instance of this activity to the next.
 */
package com.brarelio.noCrop.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.utils.FileUtils;
import com.brarelio.boysphotoeditor.activity.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.yalantis.ucrop.UCrop;

import app.editor.adapter.HairstyleAdapter;
import app.editor.adapter.IndexHolder;
import app.editor.adapter.OnItemClickListener;
import app.editor.ui.widget.StickerImageView;
import app.touch.gesture.ImageTouchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoCropActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Chooses the branch in onItemClick: when true a tap adds a tinted hair sticker, otherwise the
     * tapped drawable itself. Public and static, so it outlives the activity; the hair, mustache
     * and glass buttons reset it to false, while the cap and tattoo buttons keep whatever value it
     * already has.
     */
    public static boolean isColorMode = false;
    /**
     * Stepped once per item tap in onItemClick. Starting from 0, taps give 1, 2, 3, 4, and the
     * fifth tap raises it to 5, which is at once reset to 1, so from then on it cycles through 1
     * to 4.
     */
    public static int adCounter = 0;
    RelativeLayout contentRoot;

    /**
     * Name of the picture file inside EditorResources.galleryPath. Set from the "img" extra in
     * initViews and replaced by a timestamped name in startCrop; loadImages, copyToGallery,
     * saveCanvasToFile and the path sent to EffectActivity all read it, so whichever value was set
     * last decides what is shown, written and handed on.
     */
    public static String imageName;
    /**
     * Holds the DrawableStickers added by addStickerAt and onItemClick; loadImages removes all of
     * them whenever a picture is loaded.
     */
    private StickerView stickerView;
    ImageView mainImage;
    ImageView backgroundImage;
    StickerImageView tempImageView;
    /**
     * The camera photo decoded and scaled to a width of 500 in onActivityResult; it is only set on
     * that path, which is why onDestroy checks it for null before recycling.
     */
    Bitmap originalBitmap;
    RelativeLayout loadViews;
    RelativeLayout footer;
    RelativeLayout footerMenu;
    RecyclerView optionsRecycler;
    HairstyleAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView backgroundGrid;
    /**
     * Either the camera's temp.jpg or the file that FileUtils.fromUri made from a gallery pick;
     * the camera result handler starts by pointing it at the storage root and then searches for
     * temp.jpg.
     */
    File tempFile;
    /**
     * Last bitmap that BitmapTarget delivered for the main image.
     */
    Bitmap loadedBitmap;
    Toolbar toolbar;
    ImageButton hairButton;
    ImageButton capButton;
    ImageButton glassButton;
    ImageButton mustacheButton;
    ImageButton tattooButton;
    AVLoadingIndicatorView saveLoader;
    /**
     * Parallel to the drawable array given to the current adapter: onItemClick reads
     * items.get(position).getValue(), so onClick rebuilds it from the same array it hands to
     * HairstyleAdapter. onResume empties it, so it holds entries only after a category button is
     * tapped again.
     */
    ArrayList<IndexHolder> items = new ArrayList<>();
    /**
     * Created by loadInterstitialAd and checked by SaveImageTask.onPostExecute; the previous
     * instance is destroyed when it is replaced and when the activity is destroyed.
     */
    InterstitialAd interstitialAd;
    private final String TAG = "NoCropActivity";

    /**
     * Adds permission to the list when it is not granted and then returns whether the system would
     * show a rationale for it; a granted permission returns true and is not added. So false means
     * "not granted and no rationale", for example on the very first request. Marked for API 23
     * because checkSelfPermission and shouldShowRequestPermissionRationale exist on Activity only
     * from then on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean collectPermission(List<String> permissions, final String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * Looks up the resource id kept in items at position and adds it to stickerView as a new
     * DrawableSticker; position must be below items.size(), which holds only while items matches
     * the adapter's list.
     */
    private void addStickerAt(final int position) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), items.get(position).getValue());
        DrawableSticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
        System.out.println("=================>GetCureentSticker===>" + stickerView.getCurrentSticker());

    }

    /**
     * Copies the file behind saveUri, read as a plain file path, to galleryPath/imageName, asks
     * the media scanner to index it, then reloads the picture. Only reached from saveFileUri for
     * file URIs; an IOException from opening or copying goes back to saveFileUri, which shows its
     * message.
     */
    void copyToGallery(Uri saveUri) throws IOException {
        File f = new File(EditorResources.galleryPath,imageName);
        if (f.exists()) f.delete();
        File source = new File(saveUri.getPath());
        try (FileInputStream inStream = new FileInputStream(source);
             FileOutputStream outStream = new FileOutputStream(f)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies the whole file from position 0 in one channel transfer; try-with-resources
            // closes both streams, and with them their channels, even when the copy throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        // From API 19 on, a scan request for the storage root is sent; below it a MEDIA_MOUNTED
        // broadcast is sent instead. In both cases the single copied file is then scanned on its
        // own.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f.getAbsolutePath()))));

        // Reloading shows the newly copied picture and clears the stickers that were placed on the
        // old one.
        loadImages();

    }


    /**
     * UCrop.getError gives the Throwable carried in the result intent; its message is shown when
     * there is one, otherwise a generic error toast.
     */
    private void showCropError(Intent cropResultData) {
        final Throwable throwable = UCrop.getError(cropResultData);
        if (throwable != null) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only file URIs can be copied, because copyToGallery opens the URI's path as a local file; a
     * null URI or any other scheme just shows the generic error. Since startCrop builds its output
     * with Uri.fromFile, a normal crop result has the file scheme.
     */
    private void saveFileUri(final Uri resultUri) {
        if (resultUri != null && resultUri.getScheme().equals("file")) {
            try {
                copyToGallery(resultUri);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * UCrop.getOutput reads the cropped image URI from the result intent; without one the user
     * sees a toast and nothing is saved.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            saveFileUri(resultUri);
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The timestamp gives the result a new name, so the cropped copy is saved beside the opened
     * picture instead of over it; a time of 1234 ms gives "image1234.png". UCrop itself writes to
     * the fixed cache file SampleCropImage.png, so each crop overwrites the previous one, and the
     * result comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        imageName="image" + Calendar.getInstance().getTimeInMillis() + ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.png")));
        uCrop.start(this);
    }

    /**
     * Gathers whichever of read storage, write storage and camera are not granted and asks for all
     * of them in one requestPermissions call with code 124. Called from the camera menu item,
     * which then returns without opening the camera, so the user has to tap it again once access
     * is granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        List<String> permissions = new ArrayList<String>();
        List<String> requestPermissions = new ArrayList<String>();

        if (!collectPermission(requestPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add("Read Storage");
        }

        if (!collectPermission(requestPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add("Write Storage");
        }

        if (!collectPermission(requestPermissions, Manifest.permission.CAMERA)) {
            permissions.add("Camera");
        }

        // Nothing is requested when all three permissions are already granted.
        if (requestPermissions.size() > 0) {
            if (permissions.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    String[] requestArray = new String[requestPermissions.size()];
                    requestPermissions(requestPermissions.toArray(requestArray), 124);
                }

            } else {
                String[] requestArray = new String[requestPermissions.size()];
                requestPermissions(requestPermissions.toArray(requestArray), 124);
            }
        }
    }

    /**
     * Completion callback passed to MediaScannerConnection.scanFile in saveCanvasToFile; it does
     * nothing, so saving never waits on the scan.
     */
    class MediaScanListener
            implements MediaScannerConnection.OnScanCompletedListener {
        MediaScanListener() {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Writes b, the R.id.main_image layout that SaveImageTask drew on the main thread, as PNG to
     * galleryPath/imageName. Write errors are logged and give null; otherwise the file is
     * returned.
     */
    private File saveCanvasToFile(Bitmap b){
        Environment.getExternalStorageDirectory();

        File f = new File(EditorResources.galleryPath);
        // Creates galleryPath when it does not exist yet; if that fails, opening the output stream
        // below throws and the method returns null.
        f.mkdirs();
        f = new File(f, imageName );
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect on the result.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The scan starts only after the stream is closed, so the scanner reads the finished file.
        MediaScannerConnection.scanFile(this, new String[]{f.getPath()}, null, new MediaScanListener());
        return f;
    }


    /**
     * Called by the adapter with the tapped position. In color mode it sets the static tint and
     * adds a hair sticker that can neither be moved nor shows a border; otherwise it adds the
     * tapped drawable both as a StickerImageView in the R.id.stickerview frame and as a
     * DrawableSticker in stickerView, and turns movement and borders back on.
     */
    @Override
    public void onItemClick(View view, int position) {
        System.out.println("======>>>>CallCloickk=======>>>");
        if (isColorMode) {
            DrawableSticker.tinted = true;
            StickerView.movable = false;
            StickerView.showBorder = false;

            System.out.println("=====>>SELECTIONCOLOR====>>>>" + position);
            // Positions 0 to 10 pick one of eleven tint strings; any other position keeps the tint
            // set by an earlier tap.
            switch (position) {
                case 0:
                    DrawableSticker.tintColor = "#00607D8B";
                    break;
                case 1:
                    DrawableSticker.tintColor = "#2376FF4A";
                    break;
                case 2:
                    DrawableSticker.tintColor = "#3894FFFF";
                    break;
                case 3:
                    DrawableSticker.tintColor = "#3A98B2FF";
                    break;
                case 4:
                    DrawableSticker.tintColor = "#33FFFF3F";
                    break;
                case 5:
                    DrawableSticker.tintColor = "#3FFFB678";
                    break;
                case 6:
                    DrawableSticker.tintColor = "#2AFF6CFF";
                    break;
                case 7:
                    DrawableSticker.tintColor = "#33FF6CD9";
                    break;
                case 8:
                    DrawableSticker.tintColor = "#2F63FFFF";
                    break;
                case 9:
                    DrawableSticker.tintColor = "#35FFD06C";
                    break;
                case 10:
                    DrawableSticker.tintColor = "#28FF6C6B";
                    break;
            }


            // Color mode always adds the hair drawable, never items.get(position).
            DrawableSticker sticker = new DrawableSticker(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hair));

            stickerView.addSticker(sticker);

        } else {
            DrawableSticker.tinted = false;
            FrameLayout stickerContainer = (FrameLayout) findViewById(R.id.stickerview);
            StickerImageView iv = new StickerImageView(NoCropActivity.this);
            iv.setImageDrawable(getResources().getDrawable(items.get(position).getValue()));
            stickerContainer.addView(iv);
            addStickerAt(position);
            StickerView.showBorder = true;
            StickerView.movable = true;
        }
        // Worked sequence: at 4 the increment gives 5, and the next check resets it to 1.
        if(adCounter<=5) {
            adCounter = adCounter + 1;
        }
        if(adCounter>=5){
            System.out.println("======>ADcounter===>====>>LoadAds");
            adCounter=1;
        }

    }

    /**
     * initButtons must run before initViews, because initViews calls loadImages, which calls
     * removeAllStickers on the stickerView that initButtons looks up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nocrop2);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        contentRoot=(RelativeLayout) findViewById(R.id.rl_content_root);
        footer=(RelativeLayout) findViewById(R.id.mainfooter);
        loadViews=(RelativeLayout) findViewById(R.id.img_loadviews);
        footerMenu=(RelativeLayout) findViewById(R.id.footermenu);
        tempImageView=new StickerImageView(NoCropActivity.this);
        initButtons();
        initViews();

    }

    /**
     * All five buttons share onClick, which tells them apart by comparing the clicked view with
     * these fields.
     */
    void initButtons() {
        hairButton = (ImageButton) findViewById(R.id.btn_selection_hair);
        capButton = (ImageButton) findViewById(R.id.btn_selection_colors);
        mustacheButton = (ImageButton) findViewById(R.id.btn_selection_mustache);
        glassButton = (ImageButton) findViewById(R.id.btn_selection_glass);
        tattooButton = (ImageButton) findViewById(R.id.btn_selection_eraser);

        stickerView = (StickerView) findViewById(R.id.sticker_view);

        glassButton.setOnClickListener(this);
        tattooButton.setOnClickListener(this);
        hairButton.setOnClickListener(this);
        capButton.setOnClickListener(this);
        mustacheButton.setOnClickListener(this);
        tattooButton.setOnClickListener(this);


    }


    /**
     * imageName has to be read from the "img" extra before loadImages builds its path; a missing
     * extra turns into the text "null" when the path is concatenated.
     */
    public void initViews() {
        imageName=getIntent().getStringExtra("img");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);



        // Applies the asset font to the toolbar TextView whose text equals the activity title at
        // this point, which is before setTitle below replaces that title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/expressway rg.ttf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(myTypeface);
                    break;
                }
            }
        }


        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        saveLoader =(AVLoadingIndicatorView) findViewById(R.id.img_save_loader);

        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
        mainImage = (ImageView) findViewById(R.id.ivimg);

        backgroundGrid = (RecyclerView) findViewById(R.id.griBackground);

        // This manager belongs to backgroundGrid; onClick later puts a new manager into the same
        // field for optionsRecycler.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        backgroundGrid.setLayoutManager(layoutManager);
        loadImages();
        mainImage.setOnTouchListener(new ImageTouchListener());

    }


    /**
     * Loads galleryPath plus imageName into mainImage. The two strings are joined without a
     * separator, so galleryPath must end with one for this path to match the file that
     * saveCanvasToFile and copyToGallery write with new File(dir, name).
     */
    public void loadImages() {
        BitmapTypeRequest<String> requestImage =
                Glide.with(this).load(EditorResources.galleryPath+ "" +imageName).asBitmap();
        // Both caches are skipped, so a file rewritten under the same path is decoded again
        // instead of being served from Glide's cache.
        requestImage.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestImage.skipMemoryCache(true);
        requestImage.into(new BitmapTarget());


        requestImage =
                Glide.with(this).load(EditorResources.galleryPath+ "" +imageName).asBitmap();
        requestImage.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestImage.skipMemoryCache(true);
        requestImage.into(new EmptyBitmapTarget());

        // Stickers from the previous picture are dropped on every load; any exception from the
        // call is ignored.
        try {
            stickerView.removeAllStickers();
        }catch ( Exception e){

        }

    }

    /**
     * Glide delivers the decoded bitmap on the main thread, so it can be set on mainImage
     * directly; it is also kept in loadedBitmap.
     */
    class BitmapTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {


            mainImage.setImageBitmap(resource);
            loadedBitmap = resource;
        }
    }

    class EmptyBitmapTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

        }
    }

    /**
     * With RESULT_OK the request code picks the source: 111 is the camera started from the menu,
     * 222 the gallery picker, UCrop.REQUEST_CROP the crop screen and 2 the return from
     * EffectActivity. UCrop.RESULT_ERROR is a different result code, so it is checked on its own
     * after the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:

                    // The camera was told to write temp.jpg to the storage root, so that folder is
                    // searched for it; if it is not found, tempFile stays the root folder itself.
                    tempFile = new File(Environment.getExternalStorageDirectory().toString());
                    Log.e("path", "" + tempFile.getAbsolutePath());
                    // listFiles gives null when the storage root cannot be read, as without the
                    // storage permission; nothing is found then.
                    File[] files = tempFile.listFiles();
                    for (File temp : files != null ? files : new File[0]) {
                        if (temp.getName().equals("temp.jpg")) {
                            tempFile = temp;
                            break;
                        }
                    }
                    // Maps the EXIF orientation to degrees; any orientation other than 90, 180 or
                    // 270 leaves 0.
                    int rotate = 0;

                    try {
                        ExifInterface exif = new ExifInterface(tempFile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        // decodeFile gives null for a file it cannot decode, which throws on
                        // getHeight and skips the crop. The height keeps the aspect ratio at a
                        // width of 500: a 4000x3000 photo gives 3000 * (500 / 4000) = 375, so
                        // 500x375.
                        originalBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        int height = originalBitmap.getHeight();
                        int width = originalBitmap.getWidth();
                        height = (int) (height * (500.0 / width));
                        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, 500, height, true);
                        Matrix mat = new Matrix();
                        mat.postRotate(rotate);
                        // The crop starts from the photo file on disk, not from the scaled bitmap.
                        Uri uri = Uri.fromFile(tempFile);
                        startCrop(uri);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 222:
                    try {
                        // Copies the picked content into a file, then loads it at 500x500 into
                        // SizedBitmapTarget.
                        tempFile = FileUtils.fromUri(this, data.getData());
                        Glide.with(this).load(tempFile).asBitmap().into(new SizedBitmapTarget(this, 500, 500));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                // When EffectActivity returns RESULT_OK without data, this activity also closes
                // with RESULT_OK; with data it stays open.
                case 2:
                    if (data == null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }


    /**
     * Back goes to StartActivity and closes this activity instead of returning to whatever screen
     * lies below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }


    /**
     * Shows the footer again if the Next menu item hid it. Each category branch builds a new
     * adapter and rebuilds items from the same drawable array, then shows the shared
     * R.id.rec_grid_hair list with a horizontal layout manager; a view that is none of the five
     * buttons returns before the listener and sticker flags are touched.
     */
    @Override
    public void onClick(View view) {

        if(footer.getVisibility()==View.GONE) {
            footer.setVisibility(View.VISIBLE);
        }
        if (view == hairButton) {
            isColorMode = false;
            adapter = new HairstyleAdapter(NoCropActivity.this, EditorResources.hairDrawables);
            items.clear();
            for (int value : EditorResources.hairDrawables) {
                IndexHolder index = new IndexHolder();
                index.setValue(value);
                items.add(index);
            }
            optionsRecycler = (RecyclerView) findViewById(R.id.rec_grid_hair);
            loadViews.setVisibility(View.VISIBLE);
            optionsRecycler.setVisibility(View.VISIBLE);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            optionsRecycler.setLayoutManager(layoutManager);
            optionsRecycler.addItemDecoration(new DividerItemDecoration(this, 0));

            optionsRecycler.setAdapter(adapter);

        } else if (view == mustacheButton) {
            isColorMode = false;
            adapter = new HairstyleAdapter(NoCropActivity.this, EditorResources.mustacheDrawables);
            items.clear();
            for (int value : EditorResources.mustacheDrawables) {
                IndexHolder index = new IndexHolder();
                index.setValue(value);
                items.add(index);
            }
            optionsRecycler = (RecyclerView) findViewById(R.id.rec_grid_hair);
            optionsRecycler.setVisibility(View.VISIBLE);
            loadViews.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            optionsRecycler.setLayoutManager(layoutManager);
            optionsRecycler.addItemDecoration(new DividerItemDecoration(this, 0));
            optionsRecycler.setAdapter(adapter);

        } else if (view == glassButton) {
            isColorMode = false;
            adapter = new HairstyleAdapter(NoCropActivity.this, EditorResources.glassDrawables);
            items.clear();
            for (int value : EditorResources.glassDrawables) {
                IndexHolder index = new IndexHolder();
                index.setValue(value);
                items.add(index);
            }
            optionsRecycler = (RecyclerView) findViewById(R.id.rec_grid_hair);
            optionsRecycler.setVisibility(View.VISIBLE);
            loadViews.setVisibility(View.VISIBLE);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            optionsRecycler.setLayoutManager(layoutManager);

            optionsRecycler.addItemDecoration(new DividerItemDecoration(this, 0));
            optionsRecycler.setAdapter(adapter);
            optionsRecycler.setHasFixedSize(true);
        } else if (view == capButton) {

            adapter = new HairstyleAdapter(NoCropActivity.this, EditorResources.capDrawables);
            items.clear();
            for (int value : EditorResources.capDrawables) {
                IndexHolder index = new IndexHolder();
                index.setValue(value);
                items.add(index);
            }
            optionsRecycler = (RecyclerView) findViewById(R.id.rec_grid_hair);
            loadViews.setVisibility(View.VISIBLE);
            optionsRecycler.setVisibility(View.VISIBLE);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            optionsRecycler.setLayoutManager(layoutManager);
            optionsRecycler.addItemDecoration(new DividerItemDecoration(this, 0));
            optionsRecycler.setAdapter(adapter);

        } else if (view == tattooButton) {

            adapter = new HairstyleAdapter(NoCropActivity.this, EditorResources.tattooDrawables);
            items.clear();
            for (int value : EditorResources.tattooDrawables) {
                IndexHolder index = new IndexHolder();
                index.setValue(value);
                items.add(index);
            }
            optionsRecycler = (RecyclerView) findViewById(R.id.rec_grid_hair);
            loadViews.setVisibility(View.VISIBLE);
            optionsRecycler.setVisibility(View.VISIBLE);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            optionsRecycler.setLayoutManager(layoutManager);
            optionsRecycler.addItemDecoration(new DividerItemDecoration(this, 0));
            optionsRecycler.setAdapter(adapter);
        } else {
            return;
        }


        // Wiring the listener after the branch makes every category's taps come back to
        // onItemClick with positions into the items just rebuilt.
        adapter.setOnItemClickListener(this);
        StickerView.showBorder = true;
        StickerView.movable = true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pip, menu);
        return true;
    }

    /**
     * Next hides the footer, turns off sticker borders and movement, and saves; camera first needs
     * the CAMERA permission; gallery opens a chooser for an image. Every item returns true,
     * including ids not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_next) {
            footer.setVisibility(View.GONE);
            StickerView.showBorder = false;
            StickerView.movable = false;
            // Started once the sticker border is off, as the picture is drawn when the task starts.
            new SaveImageTask().execute();
        }else if (id == R.id.iv_camera){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                requestStoragePermissions();
                return true;
            } else {
                // The camera writes its photo to temp.jpg in the storage root, which the result
                // handler for request 111 searches for.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempFile = new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg");
                Uri tempUri;
                if (Build.VERSION.SDK_INT < 24) {
                    tempUri = Uri.fromFile(tempFile);

                } else {
                    tempUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
                    System.out.println("====>PHOTOURI==>" + tempUri);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without an app that can take pictures, nothing is started and the tap has no
                // effect.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    System.out.println("====>PHOTOURI==>");
                    startActivityForResult(cameraIntent, 111);
                }
            }
        }else if (id == R.id.iv_gallery){
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"), 222);
        }

        return true;
    }



    /**
     * onPreExecute draws the picture on the main thread; doInBackground writes the image file and
     * always returns null, and cancels the task when the write fails, so onCancelled tells the
     * user and nothing opens. When the network is up and no interstitial is loaded, onPostExecute
     * only starts loading one and does not open EffectActivity. In every other case it stops the
     * loader and opens EffectActivity with the saved path under request code 2.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Drawn in onPreExecute on the main thread and read in doInBackground; AsyncTask runs
         * onPreExecute to completion before doInBackground starts.
         */
        Bitmap picture;

        @Override
        protected Bitmap doInBackground(String... urls) {

            // A null from saveCanvasToFile means the write failed.
            if (saveCanvasToFile(picture) == null) {
                cancel(false);
            }

            return null;
        }

        @Override
        protected void onCancelled(Bitmap result) {
            saveLoader.hide();
            Toast.makeText(NoCropActivity.this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            if(isNetworkAvailable()) {
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                      loadInterstitialAd();

                } else {
                    saveLoader.hide();
                    Intent next1=new Intent(NoCropActivity.this, EffectActivity.class);
                    // Same galleryPath plus imageName concatenation as loadImages, so
                    // EffectActivity receives the file just saved.
                    next1.putExtra("img", EditorResources.galleryPath+""+imageName);
                    startActivityForResult(next1, 2);
                }
            }else {
                saveLoader.hide();
                Intent next=new Intent(NoCropActivity.this, EffectActivity.class);
                next.putExtra("img", EditorResources.galleryPath+""+imageName);
                startActivityForResult(next, 2);
            }

        }

        @Override
        protected void onPreExecute() {
            saveLoader.show();
            // The layout must already be laid out, because a zero width or height makes
            // createBitmap throw. A 1080x1080 view takes 1080 * 1080 * 4 = 4,665,600 bytes.
            RelativeLayout tv = (RelativeLayout) findViewById(R.id.main_image);
            picture = Bitmap.createBitmap(tv.getWidth(),
                    tv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            tv.draw(new Canvas(picture));
        }
    }
    /**
     * Runs on first start and again on every return from the camera, crop screen or
     * EffectActivity: the category list is hidden and items emptied, so a category button has to
     * be tapped before items can be placed again.
     */
    @Override
    public void onResume () {
        super.onResume();

        footerMenu.setVisibility(View.VISIBLE);
        loadViews.setVisibility(View.GONE);
        items.clear();
    }


    /**
     * False when there is no active network or it is neither connected nor connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void loadInterstitialAd() {
        // A tap while the last ad is still loading replaces it, so that one is released first.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from the interstial4 string resource, and NoCropAdListener is
        // given this activity.
        interstitialAd = new InterstitialAd(this,  getResources().getString(R.string.interstial4));
        interstitialAd.setAdListener(new NoCropAdListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Releases the ad and the scaled camera bitmap before the activity goes away; any exception
     * from recycling is only printed.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        try {
            if (originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

}
