/*
 * Drives the filter screen, EffectActivity, under Robolectric with native graphics. Each test
 * writes a fresh red 40x30 PNG into EditorResources.galleryPath, opens the screen on it and waits
 * until the main GPUImageView shows it. The helpers build thumbnail rows through the grid's
 * adapter, read a view's filter by reflection and press the toolbar's apply item. The tests cover
 * the preview rows and their filters, taps that move a filter onto the main view, saving and
 * opening the next screen online and offline, back, results from the next screen, and a save that
 * cannot write. open sets the picture and main fields, so it must run before any helper or check
 * that reads them.
 */
package com.brarelio.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.noCrop.activity.CSBActivity;
import com.brarelio.noCrop.activity.EffectActivity;
import com.brarelio.noCrop.activity.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {
    /**
     * Set by open. assertSavedAndOpened compares it with the next screen's img extra and with the
     * saved copy's name.
     */
    private File picture;
    /**
     * The screen's large view, iv_mov, also set by open; the tests inspect its drawable and its
     * filter.
     */
    private GPUImageView main;

    /** Opens the screen as NoCropActivity does, on a red 40x30 picture, and waits for the main view to show it.
     *  Each test names its own picture: Glide keeps the loads a past test left unfinished, keyed by path. */
    private EffectActivity open(boolean isEffect) throws Exception {
        // The 40x30 red picture is what the later width and pixel checks expect.
        picture = TestSupport.writePicture(new File(EditorResources.galleryPath + "pic" + System.nanoTime() + ".png"), 40, 30, Color.RED);
        Intent intent = new Intent().putExtra("img", picture.getPath());
        if (isEffect) {
            // The extra is added only when asked for. The offline apply test sets it and then
            // expects FrameActivity as the next screen instead of CSBActivity.
            intent.putExtra("iseffect", true);
        }
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
        main = activity.findViewById(R.id.iv_mov);
        // The picture loads asynchronously, so the activity is returned only after the main view
        // has a drawable.
        TestSupport.waitFor(() -> main.getDrawable() != null);
        return activity;
    }

    /** The filter a GPUImageView keeps (the stand-in has no getter). */
    private static Object filterOf(GPUImageView view) throws Exception {
        // getDeclaredField looks only at fields declared on GPUImageView itself, not on its
        // subclasses.
        Field f = GPUImageView.class.getDeclaredField("filter");
        f.setAccessible(true);
        return f.get(view);
    }

    private static View row(EffectActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.thumbnails);
        // Builds a new row from the adapter with no view to reuse, rather than returning the child
        // the grid has laid out. Selection marks are therefore read from the grid's own children
        // with getChildAt.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void apply(EffectActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Calls the activity's menu handler directly with the toolbar's apply item, without
        // opening or showing the menu.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.iv_apply));
    }

    @Test
    public void opensWithThePictureAndAPreviewRowPerFilter() throws Exception {
        EffectActivity activity = open(false);
        // The main view holds a bitmap with the written width of 40.
        assertEquals(40, ((BitmapDrawable) main.getDrawable()).getBitmap().getWidth());
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.thumbnails)).getAdapter();
        // There must be one row for each entry in EditorResources.filterDrawables.
        assertEquals(EditorResources.filterDrawables.length, adapter.getCount());
        Set<Object> classes = new HashSet<>();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(activity, i);
            GPUImageView preview = row.findViewById(R.id.ivimg);
            // Each preview loads on its own, so the loop waits for it before reading its filter.
            TestSupport.waitFor(() -> preview.getDrawable() != null);
            names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
            Object filter = filterOf(preview);
            // Row 0 must carry exactly the plain GPUImageFilter class, not a subclass. The filter
            // class of every other row goes into the set.
            if (i == 0) {
                assertEquals(GPUImageFilter.class, filter.getClass());
            } else {
                classes.add(filter.getClass());
            }
        }
        // All names must differ, and so must the classes of the non-zero rows. For example, 10
        // rows give 10 names and 9 classes.
        assertEquals(adapter.getCount(), names.size());
        assertEquals(adapter.getCount() - 1, classes.size());
    }

    @Test
    public void tappingRowsSetsTheirFilterOnTheMainView() throws Exception {
        EffectActivity activity = open(false);
        GPUImageView preview2 = row(activity, 2).findViewById(R.id.ivimg);
        TestSupport.waitFor(() -> preview2.getDrawable() != null);
        // The tap on row 1 only checks that some filter reaches the main view; the tap on row 2
        // must then replace it with row 2's class.
        row(activity, 1).performClick();
        assertNotNull(filterOf(main));
        row(activity, 2).performClick();
        assertEquals(filterOf(preview2).getClass(), filterOf(main).getClass());
        GridView grid = activity.findViewById(R.id.thumbnails);
        // Runs pending main-thread work so that getChildAt finds the grid's rows with their
        // selection marks updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());
        row(activity, 0).performClick();
        // row 0 puts the pass-through on; tapping row 2 again must bring its filter back
        assertNotEquals(filterOf(preview2).getClass(), filterOf(main).getClass());
        row(activity, 2).performClick();
        assertEquals(filterOf(preview2).getClass(), filterOf(main).getClass());
    }

    private void assertSavedAndOpened(EffectActivity activity, Class<?> next) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(next.getName(), started.intent.getComponent().getClassName());
        // The next screen is started for result with request code 2 and the original picture path,
        // not a new file.
        assertEquals(2, started.requestCode);
        assertEquals(picture.getPath(), started.intent.getStringExtra("img"));
        // After apply, a copy with the picture's own name must exist under Pictures/PIPIMAGEAPP.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PIPIMAGEAPP/" + picture.getName()).exists());
        // Decodes the original path again: it must still be 40 wide, and its centre pixel (20, 15)
        // must be red.
        Bitmap copied = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(40, copied.getWidth());
        assertEquals(Color.RED, copied.getPixel(20, 15));
    }

    @Test
    public void applyOnlineSavesAfterTheAdErrorAndOpensTheColourScreen() throws Exception {
        EffectActivity activity = open(false);
        apply(activity);
        // The save does not finish inside apply here, so the test waits until a screen has been
        // started for result.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertSavedAndOpened(activity, CSBActivity.class);
    }

    @Test
    public void applyOfflineSavesAtOnceAndOpensTheFrameScreenWhenIsEffect() throws Exception {
        // Offline mode is set before the screen opens, so the screen starts with no network.
        TestSupport.goOffline();
        EffectActivity activity = open(true);
        apply(activity);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertSavedAndOpened(activity, FrameActivity.class);
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        EffectActivity activity = open(false);
        TestSupport.tapBackArrow(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okFromTheNextScreenClosesWithOkButCancelStays() throws Exception {
        TestSupport.goOffline();
        EffectActivity activity = open(false);
        apply(activity);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result leaves the screen open. Only RESULT_OK finishes it, and it then
        // returns RESULT_OK with iseffect set to true.
        shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("iseffect", false));
    }

    @Test
    public void applyThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        TestSupport.goOffline();
        EffectActivity activity = open(false);
        // saveFails receives the activity, the picture's folder and the action that triggers the
        // save, and makes its own checks on what follows.
        TestSupport.saveFails(activity, picture.getParentFile(), () -> apply(activity));
    }
}
