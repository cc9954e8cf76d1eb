/*
 * Tests the home screen, StartActivity, and the path a picture takes from it. The path is camera
 * capture or gallery pick, then uCrop's crop screen, then NoCropActivity opened on a copy named
 * image followed by digits and .png in EditorResources.galleryPath. start prepares a device with
 * DCIM/Camera and the camera and storage permissions granted. click and next take the started
 * intents off the shadow activity, and crop creates UCropActivity on the request and passes its
 * result back. Media serves one image row and its file for the gallery flow. The other tests cover
 * fonts and the launch counter at start, store links and sharing, and the more-apps and back
 * navigation online and offline.
 */
package com.brarelio.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.activity.xtra;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.boysphotoeditor.utils.Global;
import com.brarelio.noCrop.activity.NoCropActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /** The phone's media store: one picked image row with its file. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it lasts across tests; the gallery test sets it before registering the
         * provider. Both query and openFile read it, so it must be set whenever the provider is
         * used.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order, and always returns one row whose DATA
         * column holds the file's path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{file.getPath()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            // Opens that same file read-only when the picked URI is read as a stream.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Starts the home screen on a new phone with DCIM/Camera (Robolectric keeps DCIM outside external storage,
     * and its classes, with FileProvider's roots, live from test to test).
     */
    private StartActivity start() throws Exception {
        // Keeps the roots built from the storage directory set below from being ones an earlier
        // test left behind.
        TestSupport.forgetFileProviderRoots();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // External storage is pointed at DCIM's parent, so DCIM counts as inside external storage.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // The capture test expects the camera's output file under DCIM/Camera, so the folder is
        // created up front.
        new File(dcim, "Camera").mkdirs();
        // Permissions are granted before the activity is built, so any checks the screen makes at
        // startup see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs work posted to the main thread during startup before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private ShadowActivity.IntentForResult click(Activity a, int id) {
        a.findViewById(id).performClick();
        return next(a);
    }

    private ShadowActivity.IntentForResult next(Activity a) {
        // Takes the next plain started intent off the shadow first, then returns the next one
        // started for result, or null when there is none.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Installs a camera app and presses the camera button. */
    private ShadowActivity.IntentForResult capture(StartActivity a) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Without this resolver entry for ACTION_IMAGE_CAPTURE, the camera button starts nothing,
        // as the capture test checks first.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // R.id.solitaire is the button that starts the capture intent.
        return click(a, R.id.solitaire);
    }

    /** Runs the crop screen on the intent the home screen sent and hands its result back. */
    private Intent crop(StartActivity a, ShadowActivity.IntentForResult req) {
        // The home screen must have started uCrop's activity with uCrop's own request code.
        assertEquals(UCropActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, req.requestCode);
        // Only create is run on the crop screen. Whatever result code and intent it has set by
        // then are passed to the home screen under the original request intent.
        ShadowActivity crop = shadowOf(Robolectric.buildActivity(UCropActivity.class, req.intent).create().get());
        shadowOf(a).receiveResult(req.intent, crop.getResultCode(), crop.getResultIntent());
        // The result is returned so a caller can read uCrop's error from it.
        return crop.getResultIntent();
    }

    /** Checks the editor was opened on a copy in "Man Style" with the picture's size and colour. */
    private void assertEditorOpened(StartActivity a, int w, int color) {
        ShadowActivity.IntentForResult editor = next(a);
        // The editor must be NoCropActivity, and its img extra must be a bare file name inside
        // EditorResources.galleryPath.
        assertEquals(NoCropActivity.class.getName(), editor.intent.getComponent().getClassName());
        String img = editor.intent.getStringExtra("img");
        assertTrue(img, img.matches("image\\d+\\.png"));
        Bitmap copy = BitmapFactory.decodeFile(new File(EditorResources.galleryPath, img).getPath());
        assertEquals(w, copy.getWidth());
        // The pixel (1, 1) lies inside both the 40x30 and the 20x20 pictures.
        assertEquals(color, copy.getPixel(1, 1));
    }

    @Test
    public void opensWithFontLaunchCounterAndEmptyBannerAfterAdError() throws Exception {
        StartActivity a = start();
        TextView camera = a.findViewById(R.id.tvCamera);
        // The camera label's typeface must differ from a default TextView's typeface, which shows
        // that a custom font was set. The other three labels must share that typeface.
        assertNotEquals(new TextView(a).getTypeface(), camera.getTypeface());
        for (int id : new int[]{R.id.tvGallery, R.id.moreapps, R.id.sharetxt}) {
            assertEquals(camera.getTypeface(), ((TextView) a.findViewById(id)).getTypeface());
        }
        // After one start, Counter must be stored as 2. For background_position, the default of -1
        // means that reading 0 proves the key was written.
        assertEquals(2, a.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE).getInt("Counter", 0));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("background_position", -1));
        // The native banner container must have no children.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_banner_ad_container)).getChildCount());
    }

    @Test
    public void cameraCaptureIsCroppedAfterTheDelayAndOpensInTheEditor() throws Exception {
        StartActivity a = start();
        // With no camera app registered yet, the camera button starts nothing for result.
        assertNull("no camera app: nothing opens", click(a, R.id.solitaire));
        ShadowActivity.IntentForResult capture = capture(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture uses request code 100. Its EXTRA_OUTPUT is a content URI under the app's
        // provider authority.
        assertEquals(100, capture.requestCode);
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.brarelio.boysphotoeditor.provider", out.getAuthority());
        // The URI's last path segment is the file name. The screen must already have created this
        // file under DCIM/Camera before the camera runs.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + out.getLastPathSegment());
        assertTrue(photo.exists());
        // Plays the camera's part by writing a red 40x30 image into that file.
        TestSupport.writePicture(photo, 40, 30, Color.RED);

        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper without moving the clock starts nothing; advancing one second lets the
        // delayed crop request start.
        assertNull("crop waits for the delay", shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        crop(a, next(a));
        assertEditorOpened(a, 40, Color.RED);
    }

    @Test
    public void galleryPickIsDecodedCroppedAndOpensInTheEditorAndCancelDoesNothing() throws Exception {
        StartActivity a = start();
        ShadowActivity.IntentForResult pick = click(a, R.id.music);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick must use the screen's public galleryRequestCode.
        assertEquals(StartActivity.galleryRequestCode.intValue(), pick.requestCode);

        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing and shows no toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        // A blue 20x20 picture under Pictures, served by Media at the authority media, so the
        // content URI below resolves to it.
        Media.file = TestSupport.writePicture(new File(Environment.getExternalStorageDirectory(), "Pictures/p.png"), 20, 20, Color.BLUE);
        Robolectric.setupContentProvider(Media.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The application object is a Global, which keeps the decoded bitmap in a private field. A
        // width of 20 there shows the pick was decoded before cropping.
        Field held = Global.class.getDeclaredField("bitmap");
        held.setAccessible(true);
        assertEquals(20, ((Bitmap) held.get(a.getApplication())).getWidth());
        crop(a, next(a));
        assertEditorOpened(a, 20, Color.BLUE);
    }

    @Test
    public void cancelledCameraOpensNothingAndEmptyCaptureGivesTheCropErrorAndMissingOutputTheCannotRetrieveText() throws Exception {
        StartActivity a = start();
        Intent cancelled = capture(a).intent;
        Uri out = cancelled.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + out.getLastPathSegment());
        // Cancelling the camera must delete the empty output file, and nothing may start even
        // after the delay.
        shadowOf(a).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(a));
        assertFalse(photo.exists());
        // a camera that reports OK but wrote nothing
        shadowOf(a).receiveResult(capture(a).intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult req = next(a);
        // The capture file exists but is empty, so the crop screen returns uCrop's error. The home
        // screen must toast that error's message and must not open the editor.
        Intent error = crop(a, req);
        assertEquals(UCrop.getError(error).getMessage(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // An OK crop result whose intent carries no output gives the cannot-retrieve toast
        // instead.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent());
        assertEquals(a.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void promoButtonsOpenStorePagesAndShareOffersTheRecommendation() throws Exception {
        StartActivity a = start();
        Set<String> ids = new HashSet<>();
        // Each of the four promo buttons must open a store page for a different package id, so the
        // set ends with four entries.
        for (int id : new int[]{R.id.pip_camera_new, R.id.internet_speed, R.id.gallery_new, R.id.file_manager}) {
            a.findViewById(id).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("play.google.com", view.getData().getHost());
            ids.add(view.getData().getQueryParameter("id"));
        }
        assertEquals(4, ids.size());

        // Sharing wraps a plain-text ACTION_SEND in a chooser, and its text must contain a store
        // details link.
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));
    }

    @Test
    public void moreOpensTheGalleryAndBackTheMoreAppsScreenOnlineAndOffline() throws Exception {
        StartActivity a = start();
        // The second pass repeats the same taps with no network, and both passes must reach the
        // same screens.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                TestSupport.goOffline();
            }
            a.findViewById(R.id.btn_moreapps).performClick();
            assertEquals(xtra.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Back on the home screen must start the Test activity from the noCrop package.
            a.onBackPressed();
            assertEquals(com.brarelio.noCrop.activity.Test.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
