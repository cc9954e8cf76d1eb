/*
 * Drives the app's smaller screens under Robolectric with native graphics: the saved-pictures grid
 * and its preview dialog, the more-apps grid with its double-back exit, the eraser that stamps
 * circles on a picture and saves it, and the settings and about pages. Each test builds its
 * activity with Robolectric, acts through clicks, menu calls or synthetic touch events, then
 * checks views, toasts, started intents and files. Pictures go into the folder field through
 * TestSupport. The eraser tests open their screen through openEraser, which waits for the picture
 * to be laid out before any touch is sent.
 */
package com.brarelio.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.activity.xtra;
import com.brarelio.noCrop.activity.AboutusActivity;
import com.brarelio.noCrop.activity.DoodleActivity;
import com.brarelio.noCrop.activity.EffectActivity;
import com.brarelio.noCrop.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
    /**
     * Pictures for the saved-pictures screen and the eraser are written here, under external
     * storage.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Man Style");

    @Test
    public void savedPicturesShowsThePngsAndDeletesAndSharesOne() throws Exception {
        // the phone's media store takes the delete (Robolectric's fake throws on a collection Uri)
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // Only a.png should reach the grid; the JPEG and the PNG in a subfolder check that other
        // extensions and nested files are left out.
        File a = TestSupport.writePicture(new File(folder, "a.png"), 40, 30, Color.RED);
        TestSupport.writePicture(new File(folder, "b.jpg"), 10, 10, Color.BLUE);
        TestSupport.writePicture(new File(folder, "sub/c.png"), 10, 10, Color.BLUE);
        xtra activity = Robolectric.buildActivity(xtra.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gridview);
        // The grid fills asynchronously, so the test polls until exactly one cell is laid out.
        TestSupport.waitFor(() -> grid.getChildCount() == 1);

        // Tapping the cell's image opens a preview dialog, and a width of 40 tells a.png apart
        // from the 10-pixel pictures.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView shown = dialog.findViewById(R.id.main_image);
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        dialog.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the SEND intent is read from the chooser's EXTRA_INTENT; its
        // stream must be the file Uri of a.png.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes the file, closes the dialog and empties the adapter at once; the child
        // view only goes once the main looper has run for a while, hence the idle of 100 ms before
        // the last check.
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(a.exists());
        assertFalse(dialog.isShowing());
        assertEquals(0, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, grid.getChildCount());
    }

    /**
     * Stands in for the media store during the delete: delete reports one row removed, the other
     * operations return null or 0.
     */
    public static class PhoneMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 1; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void savedPicturesWithoutTheFolderIsEmpty() {
        // No picture is written in this test, so the folder is absent; idling the main looper lets
        // posted loading finish before the count is read.
        xtra activity = Robolectric.buildActivity(xtra.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.gridview)).getAdapter().getItemCount());
    }

    /**
     * Legacy graphics keeps the resource id each drawable was created from, which the icon check
     * reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void moreAppsShowsTheFourAppsWithNamesAndIcons() {
        // The noCrop activity named Test is written out in full because the bare name would mean
        // JUnit's Test annotation here.
        Activity activity = Robolectric.buildActivity(com.brarelio.noCrop.activity.Test.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(4, grid.getAdapter().getCount());
        // Expected icons and names, in the adapter's order.
        int[] icons = {R.drawable.independence, R.drawable.emojiapp, R.drawable.removeapp, R.drawable.sixpack};
        String[] names = {"My Tic Fans", "Emoji Contact", "Remove Object Photo", "Six Pack"};
        for (int i = 0; i < 4; i++) {
            // Asking the adapter for each view with no recycled view checks all four cells,
            // whether or not the grid has laid them out.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.more_app_name)).getText().toString());
            ImageView icon = cell.findViewById(R.id.more_app_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void moreAppsLeavesHomeOnlyOnASecondBackWithinTwoSeconds() {
        Activity activity = Robolectric.buildActivity(com.brarelio.noCrop.activity.Test.class).setup().get();
        activity.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The reset makes the next assertion prove a new toast was shown, not the first one read
        // again.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving goes to the launcher: a HOME-category intent started as a new task.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the eraser with the picture's full path as "img" and waits until the root shows the
     * picture as its background and has the picture's width of 200.
     */
    private DoodleActivity openEraser(File picture) throws Exception {
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class,
                new Intent().putExtra("img", picture.getPath())).setup().get();
        ViewGroup content = activity.findViewById(R.id.rl_content_root);
        TestSupport.waitFor(() -> content.getBackground() instanceof BitmapDrawable && content.getWidth() == 200);
        return activity;
    }

    /**
     * Sends a lone ACTION_MOVE with no ACTION_DOWN before it; the eraser stamps on moves alone.
     */
    private static void drag(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    @Test
    public void eraserStampsCirclesByGapAndSizeAndResetClearsThem() throws Exception {
        DoodleActivity activity = openEraser(TestSupport.writePicture(new File(folder, "e.png"), 200, 150, Color.RED));
        ViewGroup content = activity.findViewById(R.id.rl_content_root);
        // The root takes the picture's 200 by 150 size.
        assertEquals(150, content.getHeight());

        activity.findViewById(R.id.ivGapMinus).performClick();
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.ivGapPlus).performClick();
        }
        activity.findViewById(R.id.ivGapMinus).performClick();
        activity.findViewById(R.id.ivGapMinus).performClick();
        // gap 60 (minus does nothing at 0 and stops at 60); the first move only seeds the last point
        for (float x : new float[]{50, 110, 112}) {
            drag(content, x, 50);
        }
        assertEquals(1, content.getChildCount());
        // A stamp's x is the touch x minus half its size: after the reset, 190 - 30 / 2 = 175;
        // here the stamp from the move to 110 sits at 107, and 112 is only 2 past 110, less than
        // the gap, so it adds none.
        assertEquals(107f, content.getChildAt(0).getX(), 0);

        activity.findViewById(R.id.ivReset).performClick();
        assertEquals(0, content.getChildCount());
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(30);
        drag(content, 190, 50);
        // 190 lies 78 past the last point 112, beyond the 60 gap, so one 30-pixel stamp appears.
        assertEquals(1, content.getChildCount());
        assertEquals(30, content.getChildAt(0).getLayoutParams().height);
        assertEquals(175f, content.getChildAt(0).getX(), 0);
    }

    @Test
    public void eraserApplyDrawsTheScreenOverTheImageAndOpensEffects() throws Exception {
        File picture = TestSupport.writePicture(new File(folder, "e.png"), 200, 150, Color.RED);
        DoodleActivity activity = openEraser(picture);
        ViewGroup content = activity.findViewById(R.id.rl_content_root);
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(40);
        drag(content, 100, 80);
        // The stamp only gets its 40-pixel width after layout, so the test waits for it before
        // saving.
        TestSupport.waitFor(() -> content.getChildAt(0).getWidth() == 40);

        // a stamp made while the save runs is not in the saved picture
        TestSupport.slowSave(() -> tapApply(activity), () -> drag(content, 30, 130));
        // The stamp made during the save still shows on screen, next to the first.
        assertEquals(2, content.getChildCount());
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent effect = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EffectActivity.class.getName(), effect.getComponent().getClassName());
        assertEquals(picture.getPath(), effect.getStringExtra("img"));

        // The apply writes over the source picture, and the same path goes to the effects screen
        // as "img".
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(150, saved.getHeight());
        // A corner pixel and the spot of the late stamp stay red, so only what was on screen at
        // the tap was saved.
        assertEquals(Color.RED, saved.getPixel(5, 5));
        assertEquals(Color.RED, saved.getPixel(30, 130));
        boolean stamped = false;
        // A 40-pixel stamp centred at x 100 covers 80 to 119 on row 80, so at least one pixel
        // there must differ from red.
        for (int x = 80; x < 120; x++) {
            stamped |= saved.getPixel(x, 80) != Color.RED;
        }
        assertTrue(stamped);

        // When effects returns OK, the eraser finishes and passes "iseffect" true back to its
        // caller.
        shadowOf(activity).receiveResult(effect, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("iseffect", false));
    }

    /**
     * Runs the apply action as if the toolbar's menu item had been chosen, without a real menu
     * tap.
     */
    private static void tapApply(DoodleActivity activity) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.iv_apply));
    }

    @Test
    public void eraserApplyThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        DoodleActivity activity = openEraser(TestSupport.writePicture(new File(folder, "e.png"), 200, 150, Color.RED));
        TestSupport.saveFails(activity, folder, () -> tapApply(activity));
    }

    @Test
    public void settingsRowsOpenTheirPagesAndFeedbackWithoutMailAppShowsTheToast() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Updates and rate both lead to the store page of this package; follow leads to a
        // developer page.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        activity.findViewById(R.id.tvUpdates).performClick();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvRateus).performClick();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvFollow).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        activity.findViewById(R.id.tvFeedback).performClick();
        // Feedback also goes through a chooser; the wrapped intent is a mailto SENDTO addressed to
        // the app's email string.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.email), mail.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.tvAboutus).performClick();
        assertEquals(AboutusActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With activity checking on, Robolectric only starts intents that some registered activity
        // resolves; no mail app is registered, so the second feedback tap falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tvFeedback).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsNameWithVersionAndItsArrowClosesWithOk() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("Man Style (V 1.0)", ((TextView) activity.findViewById(R.id.tvappname)).getText().toString());
        // The toolbar's back arrow finishes the about page with RESULT_OK.
        TestSupport.tapBackArrow(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
