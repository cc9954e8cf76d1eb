/*
 * Robolectric tests, with native graphics so that drawing yields real pixels, of the adjust screen
 * CSBActivity and the frame screen FrameActivity. Each test writes a solid red 200 by 200 picture
 * to one file and opens a screen on it through the img extra. Colours are read by drawing views
 * into bitmaps, and apply is driven through TestSupport helpers that slow the save or make it
 * fail. They cover the sliders' starting values and effects, what apply writes back over the file,
 * the next screen and its extras online and offline, and how each screen closes on that screen's
 * result.
 */
package com.brarelio.boysphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brarelio.noCrop.activity.AddTextActivity;
import com.brarelio.noCrop.activity.CSBActivity;
import com.brarelio.noCrop.activity.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CsbAndFramesTest {
    /**
     * Channels 200, 60 and 40 leave room both ways, e.g. brightness +50 gives 250, 110, 90 without
     * clipping.
     */
    private static final int RED = Color.rgb(200, 60, 40);
    /**
     * Every open rewrites this file, and apply saves its result back to the same path, which the
     * tests then decode.
     */
    private final File img = new File(Environment.getExternalStorageDirectory(), "Man Style/pic.png");

    /**
     * effect true adds iseffect=true to the starting intent; the wait on iv_mov's drawable ensures
     * later pixel reads see the loaded picture.
     */
    private <T extends Activity> T open(Class<T> type, boolean effect) throws Exception {
        TestSupport.writePicture(img, 200, 200, RED);
        Intent in = new Intent().putExtra("img", img.getPath());
        if (effect) in.putExtra("iseffect", true);
        T a = Robolectric.buildActivity(type, in).setup().get();
        ImageView iv = a.findViewById(R.id.iv_mov);
        TestSupport.waitFor(() -> iv.getDrawable() != null);
        return a;
    }

    /**
     * apply is a toolbar menu item, so the tap is made by passing its MenuItem to
     * onOptionsItemSelected.
     */
    private static void tapApply(Activity a) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        a.onOptionsItemSelected(bar.getMenu().findItem(R.id.iv_apply));
    }

    /** Taps apply, runs whileSaving as the save goes on, and returns the next screen's start. */
    private static IntentForResult apply(Activity a, Runnable whileSaving) throws Exception {
        TestSupport.slowSave(() -> tapApply(a), whileSaving);
        // peek waits without taking the intent; get then removes it, so each call sees the next
        // start.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static int pixel(View v, int x, int y) {
        // Runs pending main-thread work, such as redraws after a slider change, so the bitmap
        // shows the current state.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private static int centre(View v) {
        return pixel(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    /**
     * Compares red, green and blue separately within tolerance and ignores alpha; the message
     * shows both colours in hex.
     */
    private static void near(int expected, int actual, int tolerance) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    /**
     * Reads the frame image at (2,2), close to the corner where the tests read the screen at
     * (4,4).
     */
    private static int frameColour(Activity a, int drawable) {
        return BitmapFactory.decodeResource(a.getResources(), drawable).getPixel(2, 2);
    }

    @Test
    public void csbOpensWithPictureAndSlidersAtStartingValues() throws Exception {
        CSBActivity a = open(CSBActivity.class, false);
        View iv = a.findViewById(R.id.iv_mov);
        near(RED, centre(iv), 1);
        SeekBar b = a.findViewById(R.id.seekbarBrightness), c = a.findViewById(R.id.seekbarContrast),
                s = a.findViewById(R.id.seekbarSaturation);
        assertEquals(100, s.getProgress());
        // one step on a slider moves the picture by one step from where it starts
        b.setProgress(b.getProgress() + 1);
        // One brightness step adds 1 to every channel: (200, 60, 40) becomes (201, 61, 41).
        near(Color.rgb(201, 61, 41), centre(iv), 1);
        b.setProgress(b.getProgress() - 1);
        c.setProgress(c.getProgress() + 1);
        // One contrast step keeps the colour within 2 of the start.
        near(RED, centre(iv), 2);
        c.setProgress(c.getProgress() - 1);
        // one step left on saturation takes the red towards grey, and back at the start is the first look
        s.setProgress(s.getProgress() - 1);
        assertTrue(Color.red(centre(iv)) < Color.red(RED));
        s.setProgress(s.getProgress() + 1);
        near(RED, centre(iv), 1);
    }

    @Test
    public void eachSliderChangesTheDrawnPicture() throws Exception {
        CSBActivity a = open(CSBActivity.class, false);
        View iv = a.findViewById(R.id.iv_mov);
        SeekBar b = a.findViewById(R.id.seekbarBrightness), c = a.findViewById(R.id.seekbarContrast),
                s = a.findViewById(R.id.seekbarSaturation);
        int start = b.getProgress();
        b.setProgress(start + 50);
        // Fifty steps add 50 per channel, one unit each.
        near(Color.rgb(250, 110, 90), centre(iv), 2);
        b.setProgress(start);
        int cs = c.getProgress();
        c.setProgress(200);
        // Contrast at 200 pushes red to 255 and green and blue to 0.
        near(Color.rgb(255, 0, 0), centre(iv), 2);
        c.setProgress(cs);
        s.setProgress(0);
        int grey = centre(iv);
        // Saturation 0 must give equal channels within 2, and at least 10 away from the original
        // red.
        near(Color.rgb(Color.red(grey), Color.red(grey), Color.red(grey)), grey, 2);
        assertNotEquals(Color.red(RED), Color.red(grey), 10);
    }

    @Test
    public void csbApplyDrawsOverImgAndOpensFramesOnlineAfterAdErrorAndOffline() throws Exception {
        // Runs once before and once after goOffline, which stays in force for the second pass.
        for (boolean online : new boolean[]{true, false}) {
            if (!online) TestSupport.goOffline();
            CSBActivity a = open(CSBActivity.class, false);
            SeekBar s = a.findViewById(R.id.seekbarSaturation);
            s.setProgress(0);
            View root = a.findViewById(R.id.rl_content_root);
            int grey = centre(root);
            // the picture is saved as it was at the tap, though the slider moves back while it saves
            IntentForResult next = apply(a, () -> s.setProgress(100));
            assertEquals(FrameActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(img.getPath(), next.intent.getStringExtra("img"));
            assertFalse(next.intent.hasExtra("iseffect"));
            Bitmap saved = BitmapFactory.decodeFile(img.getPath());
            // The saved picture takes the content root's size, not the 200 by 200 input.
            assertEquals(root.getWidth(), saved.getWidth());
            assertEquals(root.getHeight(), saved.getHeight());
            near(grey, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), 1);
        }
    }

    @Test
    public void framesShowTappedFrameOverPictureAndFirstClearsIt() throws Exception {
        FrameActivity a = open(FrameActivity.class, false);
        RecyclerView list = a.findViewById(R.id.gridFrame);
        // Fourteen entries; the first clears the frame, and entries 1, 2 and 3 show frame0, frame2
        // and frame7.
        assertEquals(14, list.getAdapter().getItemCount());
        // Waits for the last shown thumbnail to load before tapping.
        TestSupport.waitFor(() -> ((ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ivimg)).getDrawable() != null);
        View root = a.findViewById(R.id.rl_content_root);
        near(RED, pixel(root, 4, 4), 1);
        list.getChildAt(1).performClick();
        near(frameColour(a, R.drawable.frame0), pixel(root, 4, 4), 8);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());
        list.getChildAt(3).performClick();
        near(frameColour(a, R.drawable.frame7), pixel(root, 4, 4), 8);
        // The centre stays the picture, so a frame covers only the edges.
        near(RED, pixel(root, 100, 100), 1);
        list.getChildAt(0).performClick();
        near(RED, pixel(root, 4, 4), 1);
        assertEquals(View.GONE, a.findViewById(R.id.ivFrame).getVisibility());
    }

    @Test
    public void frameApplyDrawsPictureWithFrameOverImgAndOpensText() throws Exception {
        for (boolean online : new boolean[]{true, false}) {
            if (!online) TestSupport.goOffline();
            // Opens with iseffect exactly when online, and the next intent must carry it on only
            // then.
            FrameActivity a = open(FrameActivity.class, online);
            RecyclerView list = a.findViewById(R.id.gridFrame);
            list.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Choosing no frame while the save runs must leave frame2 in the saved file.
            IntentForResult next = apply(a, () -> list.getChildAt(0).performClick());
            assertEquals(AddTextActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(img.getPath(), next.intent.getStringExtra("img"));
            assertEquals(online, next.intent.hasExtra("iseffect"));
            if (online) assertTrue(next.intent.getBooleanExtra("iseffect", false));
            Bitmap saved = BitmapFactory.decodeFile(img.getPath());
            near(frameColour(a, R.drawable.frame2), saved.getPixel(4, 4), 8);
            near(RED, saved.getPixel(100, 100), 1);
        }
    }

    @Test
    public void okFromNextScreenClosesEachScreenWithOk() throws Exception {
        TestSupport.goOffline();
        for (Class<? extends Activity> type : new Class[]{CSBActivity.class, FrameActivity.class}) {
            Activity a = open(type, false);
            IntentForResult next = apply(a, () -> { });
            // A cancel leaves the screen open; OK finishes it with OK and iseffect=true though the
            // received intent has no extras.
            shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
            assertFalse(a.isFinishing());
            shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("iseffect", false));
        }
    }

    @Test
    public void applyThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        TestSupport.goOffline();
        for (Class<? extends Activity> type : new Class[]{CSBActivity.class, FrameActivity.class}) {
            Activity a = open(type, false);
            // saveFails gets the screen, the picture's folder and the tap to run, and holds the
            // checks itself.
            TestSupport.saveFails(a, img.getParentFile(), () -> tapApply(a));
        }
    }
}
