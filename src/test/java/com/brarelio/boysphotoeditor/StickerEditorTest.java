/*
 * Drives the sticker editor screen under Robolectric with native graphics: moving and zooming the
 * photo by touch, filling the item row from each tool and adding stickers, saving the picture with
 * its stickers for the effects screen, replacing the photo from the camera through the uCrop
 * cropper or from the gallery, and going back home. The fields a and main hold the editor and its
 * photo view; open sets both and must run first in every test, after writing a 300 by 300 picture
 * into the editor's gallery folder. The touch helper builds multi-finger events, imageMatrix and
 * drawn read back what is shown, and saveWithASticker, startCamera and shootAndCrop are shared
 * stages that later tests extend.
 */
package com.brarelio.boysphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.noCrop.activity.EffectActivity;
import com.brarelio.noCrop.activity.NoCropActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditorTest {
    /**
     * The editor under test and its photo view, both set anew by each call to open.
     */
    private NoCropActivity a;
    private ImageView main;

    /**
     * The "img" extra is a bare file name, looked up in the gallery folder the picture was written
     * to; the test waits until the photo's pixel at (5, 5) has the given color.
     */
    private void open(String name, int color) throws Exception {
        TestSupport.writePicture(new File(EditorResources.galleryPath, name), 300, 300, color);
        a = Robolectric.buildActivity(NoCropActivity.class,
                new Intent().putExtra("img", name).putExtra("iseffect", true)).setup().get();
        main = a.findViewById(R.id.ivimg);
        TestSupport.waitFor(() -> shows(color));
    }

    private void open() throws Exception {
        open("pic.png", Color.RED);
    }

    /**
     * Opens the hair tool, waits for its row to fill and taps the first item, which puts one
     * sticker on the picture.
     */
    private void addSticker() throws Exception {
        a.findViewById(R.id.btn_selection_hair).performClick();
        RecyclerView row = a.findViewById(R.id.rec_grid_hair);
        TestSupport.waitFor(() -> row.getChildCount() > 0);
        row.getChildAt(0).performClick();
    }

    private boolean shows(int color) {
        return main.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(5, 5) == color;
    }

    /**
     * Runs a toolbar action by handing its menu item straight to the activity.
     */
    private void menu(int id) {
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id));
    }

    /**
     * Takes x, y pairs, one pair per finger, and gives finger i the pointer id i; for example 100,
     * 100, 150, 100 gives two fingers 50 pixels apart.
     */
    private MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the 3 by 3 image matrix as a flat array, indexed by Matrix constants such as MTRANS_X.
     */
    private float[] imageMatrix() {
        float[] v = new float[9];
        main.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void opensThePictureAndTouchMovesAndZoomsIt() throws Exception {
        open();
        float[] before = imageMatrix();
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 110));
        float[] moved = imageMatrix();
        // A one-finger drag of 30 to the right moves the picture by the same 30.
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down with pointer index 1 packed into the action, 50 pixels from
        // the first; moving it to 100 pixels away doubles the distance, so the horizontal scale
        // must double.
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        assertEquals(moved[Matrix.MSCALE_X] * 2, imageMatrix()[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void eachToolFillsTheRowWithItsSetAndItemsBecomeStickers() throws Exception {
        open();
        int[] buttons = {R.id.btn_selection_hair, R.id.btn_selection_mustache, R.id.btn_selection_glass,
                R.id.btn_selection_colors, R.id.btn_selection_eraser};
        // Sets in the same order as the buttons, so the colors button is expected to show the caps
        // and the eraser button the tattoos.
        Integer[][] sets = {EditorResources.hairDrawables, EditorResources.mustacheDrawables,
                EditorResources.glassDrawables, EditorResources.capDrawables, EditorResources.tattooDrawables};
        RecyclerView row = a.findViewById(R.id.rec_grid_hair);
        FrameLayout stickers = a.findViewById(R.id.stickerview);
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            TestSupport.waitFor(() -> row.isShown() && row.getChildCount() > 1);
            assertEquals(sets[i].length, row.getAdapter().getItemCount());
            row.getChildAt(0).performClick();
            row.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the last tapped item shows its selection mark.
            assertEquals(View.VISIBLE, row.getChildAt(1).findViewById(R.id.ivSelected).getVisibility());
            assertEquals(View.GONE, row.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());
            // Every tap adds a sticker and none is removed between tools, so after tool i there
            // are 2i + 2 of them, and the last one comes from the set's second item.
            assertEquals(2 * i + 2, stickers.getChildCount());
            assertEquals((int) sets[i][1], shadowOf(((ImageView) stickers.getChildAt(2 * i + 1)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Renders the view at its current size into a new bitmap, as it is shown on screen.
     */
    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private IntentForResult saveWithASticker() throws Exception {
        open();
        View picture = a.findViewById(R.id.main_image), layer = a.findViewById(R.id.sticker_view);
        int height = picture.getHeight();
        addSticker();
        shadowOf(Looper.getMainLooper()).idle();
        // Adding a sticker must not change the height of the picture area.
        assertEquals(height, picture.getHeight());
        int x = picture.getWidth() / 2, y = height / 2;
        // Dragging from the centre to (60, 60) moves the sticker off the centre, which shows red
        // again, and onto (60, 60).
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 60));
        Bitmap screen = drawn(picture);
        assertEquals(Color.RED, screen.getPixel(x, y));
        assertNotEquals(Color.RED, screen.getPixel(60, 60));
        // the picture is saved as it was at the tap, though it is dragged while the save runs
        TestSupport.slowSave(() -> menu(R.id.menu_next), () -> {
            main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
            main.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 160));
            main.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 160));
        });
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EffectActivity.class.getName(), next.intent.getComponent().getClassName());
        String path = next.intent.getStringExtra("img");
        // The saved file is the editor's fixed image name in the gallery folder, whatever the
        // source was called.
        assertEquals(new File(EditorResources.galleryPath, NoCropActivity.imageName).getPath(), new File(path).getPath());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(screen.getWidth(), saved.getWidth());
        assertEquals(screen.getHeight(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(x, y));
        assertEquals(screen.getPixel(60, 60), saved.getPixel(60, 60));
        // Edge samples along the top and the left check that the saved picture has the same size
        // and layout as the rendered view, not only the image in it.
        assertEquals(screen.getPixel(x, 2), saved.getPixel(x, 2));
        assertEquals(screen.getPixel(20, y), saved.getPixel(20, y));
        return next;
    }

    @Test
    public void nextSavesPictureWithStickersAndOpensEffectsAfterTheAdError() throws Exception {
        // Same flow as the offline test below; only TestSupport.goOffline sets them apart.
        saveWithASticker();
    }

    @Test
    public void nextOfflineOpensEffectsWithoutAnAd() throws Exception {
        TestSupport.goOffline();
        saveWithASticker();
    }

    @Test
    public void effectsDoneFinishesTheEditor() throws Exception {
        TestSupport.goOffline();
        Intent effects = saveWithASticker().intent;
        // When effects returns OK, the editor closes with RESULT_OK as well.
        shadowOf(a).receiveResult(effects, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    private IntentForResult startCamera() throws Exception {
        open();
        TestSupport.forgetFileProviderRoots();
        // The camera permission is granted, and a camera activity is registered for IMAGE_CAPTURE
        // with the default category so that the capture intent resolves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Shoot");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter shoots = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoots.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(camera, shoots);
        menu(R.id.iv_camera);
        IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        return shot;
    }

    private IntentForResult shootAndCrop() throws Exception {
        IntentForResult shot = startCamera();
        // An 800 by 600 green JPEG is written to the Uri the editor gave as EXTRA_OUTPUT, as a
        // real camera would.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (OutputStream o = a.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // A photo that was written leads straight to the crop screen, started with request code
        // 69.
        assertEquals(69, crop.requestCode);
        return crop;
    }

    /**
     * Runs the cropper on the editor's intent and hands its result code and data back to the
     * editor.
     */
    private void crop(IntentForResult crop) {
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void cameraPictureIsCroppedAndShown() throws Exception {
        crop(shootAndCrop());
        // JPEG is lossy, so the test checks for a strong green instead of an exact color.
        TestSupport.waitFor(() -> Color.green(((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(5, 5)) > 200);
        assertTrue(new File(EditorResources.galleryPath, NoCropActivity.imageName).isFile());
    }

    @Test
    public void cropErrorShowsItsMessage() throws Exception {
        IntentForResult crop = shootAndCrop();
        // Removing temp.jpg from external storage leaves the cropper with nothing to read, so it
        // returns an error naming that file, and the red picture stays.
        new File(Environment.getExternalStorageDirectory(), "temp.jpg").delete();
        crop(crop);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("temp.jpg"));
        TestSupport.waitFor(() -> shows(Color.RED));
    }

    @Test
    public void cameraThatWroteNothingStartsNoCrop() throws Exception {
        Intent shot = startCamera().intent;
        // Nothing was written to the output Uri, so no crop request follows.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void cameraWithoutPermissionAsksForIt() throws Exception {
        open();
        menu(R.id.iv_camera);
        // Without the permission, the camera action asks for CAMERA under request code 124 instead
        // of starting a camera.
        assertEquals(124, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }

    @Test
    public void galleryPickIsCopiedOverThePicture() throws Exception {
        open();
        menu(R.id.iv_gallery);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(222, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        File blue = TestSupport.writePicture(new File(a.getCacheDir(), "blue.png"), 900, 900, Color.BLUE);
        // The picked content Uri is served from a 900 by 900 blue file; a width of 900 in pic.png
        // shows the pick replaced the open picture at full size.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new FileInputStream(blue));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.waitFor(() -> shows(Color.BLUE));
        assertEquals(900, BitmapFactory.decodeFile(EditorResources.galleryPath + "pic.png").getWidth());
    }

    @Test
    public void backReturnsHomeAndTheNextPictureHasNoOldStickers() throws Exception {
        open();
        addSticker();
        a.onBackPressed();
        // Back starts the home screen and closes the editor.
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        open("next.png", Color.BLUE);
        View layer = a.findViewById(R.id.sticker_view);
        // Drawing the new editor's sticker layer into a blank bitmap and comparing it with an
        // untouched copy shows that no sticker from the earlier editor is drawn.
        Bitmap shown = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap empty = shown.copy(shown.getConfig(), false);
        layer.draw(new Canvas(shown));
        assertTrue(shown.sameAs(empty));
    }
}
