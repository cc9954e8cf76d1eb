/*
 * Runs the app's start screen. It loads a native banner ad, asks for storage and camera
 * permissions, and wires buttons that open store pages, share the app, open xtra, or pick a photo
 * from the camera or gallery. A picked photo travels through activity results. The camera result
 * (request 100) or gallery result (galleryRequestCode) sets imagePath and the application's
 * bitmap, then calls startCrop. UCrop's result then copies the cropped file into
 * EditorResources.galleryPath under photoFileName and opens NoCropActivity. startCrop sets
 * photoFileName and the crop result reads it, so they must run in that order.
 */
package com.brarelio.boysphotoeditor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.utils.Global;
import com.brarelio.noCrop.activity.NoCropActivity;
import com.brarelio.noCrop.activity.Test;
import com.brarelio.noCrop.activity.UriPathUtils;
import com.brarelio.noCrop.utils.PreferenceUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StartActivity extends AppCompatActivity {

    /**
     * Chooses which screen openPendingScreen starts: 1 is xtra, 2 is Test, and any other value
     * starts nothing. The online no-ad branches set it just before calling openPendingScreen.
     */
    int pendingAction = 0 ;
    ImageButton cameraButton;
    private final String adTag="InterstitialAdActivity";
    /**
     * While this is null or not loaded, the online paths in XtraClickListener and onBackPressed
     * set pendingAction and go through openPendingScreen. It is destroyed in onDestroy when
     * non-null.
     */
    private InterstitialAd interstitialAd;
    ImageButton galleryButton,moreAppsButton,shareButton;
    ImageButton sixPackButton,emojiContactButton,removeObjectButton,myTickFansButton;
    FrameLayout frameLayout;
    TextView cameraLabel,galleryLabel,moreAppsLabel,shareLabel;

    /**
     * Static, and read by BitmapRotateTask. For the camera, createImageFile stores a
     * "file:"-prefixed path here. For the gallery, onActivityResult stores a plain path from
     * UriPathUtils.
     */
    public static String imagePath;
     /**
      * Camera image decoded by BitmapRotateTask. It is recycled in onDestroy.
      */
     Bitmap bitmap;
  /**
   * Name of the PNG the cropped image is copied to. startCrop sets it from the current
   * milliseconds, so 1234 gives image1234.png.
   */
  String photoFileName;
    /**
     * onActivityResult matches this request code to treat a result as a gallery pick.
     */
    public static Integer galleryRequestCode=20;
    /**
     * Parsed from imagePath when the camera result arrives. BitmapRotateTask reads it to start
     * cropping.
     */
    Uri photoUri;
    /**
     * Application object, set in initViews. The gallery result and BitmapRotateTask give it the
     * decoded bitmap.
     */
    Global app;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Starts the ad request before the views are bound. BannerAdListener fills the container
        // whenever the ad arrives.
        loadBannerAd();

        moreAppsButton=(ImageButton) findViewById(R.id.btn_moreapps);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        frameLayout=(FrameLayout)findViewById(R.id.fram);
        myTickFansButton = (ImageButton) findViewById(R.id.pip_camera_new);
        emojiContactButton = (ImageButton) findViewById(R.id.internet_speed);
        removeObjectButton = (ImageButton) findViewById(R.id.gallery_new);
        sixPackButton = (ImageButton) findViewById(R.id.file_manager);

        // On API 23 and above, initViews also calls requestAppPermissions, so this check and that
        // call can both issue a request during one onCreate.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            requestAppPermissions();
        }
        myTickFansButton.setOnClickListener(new MyTickFansLinkListener());
        emojiContactButton.setOnClickListener(new EmojiContactLinkListener());
        removeObjectButton.setOnClickListener(new RemoveObjectLinkListener());
        sixPackButton.setOnClickListener(new SixPackLinkListener());
        // Resets NoCropActivity's static ad counter each time this screen is created.
        NoCropActivity.adCounter = 0;
        moreAppsButton.setOnClickListener(new XtraClickListener());
        shareButton.setOnClickListener(new ShareAppClickListener(this));
        // initViews sets app, which the gallery and camera results rely on, and binds the camera
        // and gallery buttons.
        initViews();

    }

    /**
     * Keeps the ad in bannerAd so BannerAdListener can render it and onDestroy can destroy it. The
     * placement id comes from the banner1 string resource.
     */
    void loadBannerAd(){
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.banner1));
        // initiate a request to load an ad
        bannerAd.setAdListener(new BannerAdListener(this));
        bannerAd.loadAd();
    }

    /**
     * Starts the screen chosen by pendingAction without resetting it, so a later call with the
     * same value starts that screen again.
     */
    public void openPendingScreen(){
        Intent toStart;
        if(pendingAction==1){
            toStart = new Intent(getApplicationContext(), xtra.class);
        }else if(pendingAction==2){
            toStart = new Intent(getApplicationContext(), Test.class);
        }else{
            return;
        }
        startActivity(toStart);

    }

    /**
     * Starts xtra directly when offline or when an interstitial is loaded. When online without a
     * loaded ad, it sets pendingAction to 1 and calls openPendingScreen, which also starts xtra.
     */
    class XtraClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Intent toStart;
            if(isNetworkConnected()){
               if(interstitialAd!=null && interstitialAd.isAdLoaded()){
                   toStart = new Intent(getApplicationContext(), xtra.class);
               }else{
                   pendingAction=1;
                   openPendingScreen();
                   return;
               }
            }else{
                toStart = new Intent(getApplicationContext(), xtra.class);
            }
            startActivity(toStart);
        }
    }
    /**
     * True only when an active network exists and is connected or connecting. No active network
     * gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Back does not finish this screen and does not call super. Instead it starts Test under the
     * same network and ad rules as XtraClickListener, using pendingAction 2.
     */
    @Override
    public void onBackPressed() {
        Intent toStart;
        if(isNetworkConnected()){
            if(interstitialAd!=null && interstitialAd.isAdLoaded()){
                toStart = new Intent(getApplicationContext(), Test.class);
            }else{
                pendingAction=2;
                openPendingScreen();
                return;
            }
        }else{
            toStart = new Intent(getApplicationContext(), Test.class);
        }
        startActivity(toStart);
    }
    /**
     * Adds permissionType to permissions only when it is not granted, then returns whether a
     * rationale should be shown. A granted permission returns true. requestAppPermissions treats a
     * false return as a name to put in occurrenceList.
     */
    @TargetApi(23)
    private boolean addMissingPermission(
            List<String> permissions, String permissionType) {
        if (checkSelfPermission(permissionType) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permissionType);
            return shouldShowRequestPermissionRationale(permissionType);
        }
        return true;
    }

    /**
     * Copies the cropped file at uri's path into EditorResources.galleryPath as photoFileName, has
     * the media scanner index it, then opens NoCropActivity for that file name. photoFileName must
     * already be set by startCrop. I/O exceptions propagate to handleImageUri, which shows their
     * message.
     */
    private void saveAndOpenEditor(Uri uri) throws IOException {
        File sourceFile = new File(uri.getPath());

            File destFile = new File(EditorResources.galleryPath,photoFileName);
            // Removes any file with the same name before writing the copy.
            if(destFile.exists()){
                destFile.delete();
            }
            try (FileInputStream src = new FileInputStream(sourceFile);
                 FileOutputStream dest = new FileOutputStream(destFile)) {
                FileChannel srcChn = src.getChannel();
                FileChannel destChn = dest.getChannel();
                // Asks to transfer the source's full size from position 0. Both streams, and so
                // their channels, are closed by the try block.
                srcChn.transferTo(0, srcChn.size(), destChn);
            }

        // On API 19 and above, sends a scan request for the external storage root; older versions
        // broadcast MEDIA_MOUNTED for it. The broadcast after this branch then scans the copied
        // file itself in both cases.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        sendBroadcast(
                new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(destFile.getAbsolutePath()))
                )
        );

        // Passes only the file name, not a full path, with iseffect set to true. Request code 2
        // matches none of the codes onActivityResult checks while galleryRequestCode stays 20.
        Intent intent = new Intent(this, NoCropActivity.class);
        intent.putExtra("img", photoFileName);
        intent.putExtra("iseffect", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Shows UCrop's error message for a failed crop. If the result holds no error, it shows the
     * generic unexpected-error text instead.
     */
    private void showCropError(Intent result) {
        Throwable cropError = UCrop.getError(result);
        Toast mainToast = null;
        if (cropError != null) {
            mainToast = Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG);
        } else {
            mainToast = Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
        }
        mainToast.show();
    }

    /**
     * Only file-scheme URIs are copied; a null URI or any other scheme shows the unexpected-error
     * toast. An exception during the copy is shown as a toast with its message.
     */
    private void handleImageUri(Uri selectedImage) {
        if (selectedImage != null && selectedImage.getScheme().equals("file")) {
            try {
                saveAndOpenEditor(selectedImage);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(this, getString(R.string.toast_unexpected_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any exception while reading the crop output is swallowed, so in that case nothing is shown.
     */
    private void handleCropResult(Intent result) {
        try {
                final Uri resultUri = UCrop.getOutput(result);
                if (resultUri != null) {
                    handleImageUri(resultUri);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                }
        }catch (Exception e){
        }
    }
    /**
     * Creates the gallery folder if it is missing and sets photoFileName from the current time. It
     * then starts UCrop with output to SampleCropImage.png in the cache dir, so each crop
     * overwrites the previous one. UCrop answers through onActivityResult with UCrop.REQUEST_CROP.
     */
    void startCrop(Uri uri){
        File folder = new File(EditorResources.galleryPath);
        if(!folder.exists()){
            folder.mkdirs();
        }
        photoFileName="image"+Calendar.getInstance().getTimeInMillis()+".png";
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.png"))).start(StartActivity.this);
    }
    /**
     * Dispatches on the request code: 100 for the camera, galleryRequestCode for the gallery, and
     * UCrop.REQUEST_CROP for crop output. The RESULT_ERROR check at the end runs for every request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Uri selectedImage=null;
        // Camera result. The captured file exists only if the camera wrote to the EXTRA_OUTPUT
        // file. A cancelled capture goes no further.
        if(requestCode == 100 ){

            try {
                // imagePath holds the "file:" path from createImageFile, so the parsed URI's
                // getPath is the plain file-system path. If parsing throws, photoUri keeps its
                // earlier value.
                photoUri=Uri.parse(imagePath);
            }catch (Exception e){}
            try {
                if(photoUri!=null) {
                    try {
                        if (resultCode != RESULT_OK) {
                            // The empty file that createImageFile made for the capture is removed.
                            new File(photoUri.getPath()).delete();
                            return;
                        }
                        // Only goes on when the captured file exists
                        FileInputStream fIn = new FileInputStream(new File(photoUri.getPath()));
                        fIn.close();
                        // Indexes the captured photo in the media store. MediaScanListener ignores
                        // the completion.
                        MediaScannerConnection.scanFile(
                                this,
                                new String[]{photoUri.getPath()},
                                null,
                                new MediaScanListener(this)
                        );
                        final Handler handler = new Handler();
                        // Cropping starts one second later on this thread's looper through
                        // BitmapRotateTask, not here.
                        handler.postDelayed(new BitmapRotateTask(this), 1000);
                    }catch (FileNotFoundException ex){
                        return;
                    }
                }
            }catch (Exception e){
                System.out.println("===>"+e.getMessage());
            }
        }else if(requestCode==galleryRequestCode){

            // A null data intent, as from a cancelled pick, throws inside this try. selectedImage
            // stays null and the rest is skipped.
            try{selectedImage=data.getData();}catch (Exception e){}
            if(selectedImage!=null){
                // Below API 19, imagePath is not updated, so the decode below uses whatever path
                // was stored last.
                if (Build.VERSION.SDK_INT >= 19) {
                    try {
                        // If the media-store lookup throws, the URI's data column is tried
                        // instead.
                        imagePath = UriPathUtils.getMediaStorePath(getApplicationContext(),selectedImage);
                    }catch (Exception e){
                        imagePath = UriPathUtils.getDataColumn(getApplicationContext(),selectedImage);
                    }

                }
                // The bitmap given to app is decoded from imagePath, while cropping works from the
                // picked URI itself.
                app.setBitmap(BitmapFactory.decodeFile(imagePath));
                startCrop(selectedImage);
            }
        }else if(requestCode == UCrop.REQUEST_CROP){
            handleCropResult(data);
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }

    /**
     * This listener and the three that follow each open a fixed store page with ACTION_VIEW.
     * startActivity throws ActivityNotFoundException if no app can handle the URL.
     */
    class MyTickFansLinkListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            String link = "https://play.google.com/store/apps/details?id=com.exampleapps.mytickfans&hl=en";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        }
    }
    class EmojiContactLinkListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            String link = "https://play.google.com/store/apps/details?id=com.example.emojicontact&hl=en";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        }
    }
    class RemoveObjectLinkListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            String link = "https://play.google.com/store/apps/details?id=com.example.removeobject&hl=en";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        }
    }
    class SixPackLinkListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            String link = "https://play.google.com/store/apps/details?id=com.example.sixpackphotoeditor";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        }
    }
    /**
     * Creates an empty .jpg in DCIM/Camera, named from a second-resolution timestamp plus a fixed
     * suffix, with the extra characters createTempFile adds. It records the file's "file:" path in
     * imagePath for the camera result. Throws IOException when the file cannot be created, for
     * example if that directory does not exist.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "585858";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file: path for the camera result
        StartActivity.imagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Collects every ungranted storage and camera permission into one list and requests them
     * together with request code 124. Nothing is requested when all three are already granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestAppPermissions() {
        List<String> occurrenceList = new ArrayList<String>();
        List<String> permissionList = new ArrayList<String>();

        if (!addMissingPermission( permissionList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            occurrenceList.add("Read Storage");
        }
        if (!addMissingPermission( permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            occurrenceList.add("Write Storage");
        }
        if (!addMissingPermission( permissionList, Manifest.permission.CAMERA)) {
            occurrenceList.add("Camera");
        }

        if (permissionList.size() > 0) {

            if (occurrenceList.size() > 0) {
                // Android 6 permission request
                requestPermissions(
                        permissionList.toArray(new String[permissionList.size()]),
                        124);
            } else {
                // Android 6 permission request
                requestPermissions(
                        permissionList.toArray(new String[permissionList.size()]),
                        124);
            }
        }
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE. Otherwise it creates the target file
     * and passes a FileProvider content URI for it as EXTRA_OUTPUT. It then starts the camera with
     * request code 100, which onActivityResult handles.
     */
    final void dispatchCameraIntent() throws IOException {
        Intent dispatchTakePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (dispatchTakePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                // When createImageFile throws IOException, its message is shown and the camera is
                // not opened.
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.brarelio.boysphotoeditor.provider",
                            photoFile);
                    dispatchTakePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(dispatchTakePictureIntent, 100);
                }
            }
    }
    /**
     * Set by BannerAdListener when the banner loads, and null until then.
     */
    LinearLayout adContainer;
    /**
     * Created in loadBannerAd, rendered by BannerAdListener, and destroyed in onDestroy.
     */
    NativeBannerAd bannerAd;

    /**
     * Needs cameraButton and galleryButton looked up first, which is why initViews calls it after
     * the lookups.
     */
    public void setClickListeners() {
        cameraButton.setOnClickListener(new CameraClickListener(this));
        galleryButton.setOnClickListener(new GalleryClickListener(this));
    }
    /**
     * Also resets the background_position preference to 0 and applies the font from assets to the
     * four labels. createFromAsset throws if that font file is absent.
     */
    public void initViews(){
        PreferenceUtils.putInt(getApplicationContext(), "background_position", 0);
        app = (Global) getApplication();
        cameraButton = (ImageButton) findViewById(R.id.solitaire);
        galleryButton =  (ImageButton) findViewById(R.id.music);
        cameraLabel = (TextView) findViewById(R.id.tvCamera);
        galleryLabel = (TextView) findViewById(R.id.tvGallery);
        moreAppsLabel = (TextView) findViewById(R.id.moreapps);
        shareLabel = (TextView) findViewById(R.id.sharetxt);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/expressway rg.ttf");
        cameraLabel.setTypeface(type);
        galleryLabel.setTypeface(type);
        moreAppsLabel.setTypeface(type);
        shareLabel.setTypeface(type);
        setClickListeners();
        if(Build.VERSION.SDK_INT >=23) {
            requestAppPermissions();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    /**
     * Destroys the ads, then recycles the camera bitmap. When no photo was taken, bitmap is null,
     * and the resulting exception is caught and printed.
     */
    @Override
    protected void onDestroy() {
        if(interstitialAd!=null){
            interstitialAd.destroy();
        }
        bannerAd.destroy();
        try{
            bitmap.recycle();
            bitmap = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }


    /**
     * Returns true for every item without acting on it, so each selection counts as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }
}
