/*
 * Robolectric tests of adding text to a picture: open() writes a 300x400 blue PNG into the gallery
 * folder and starts AddTextActivity on it, the helpers fill in AddTextSelectionActivity and hand
 * its result back with receiveResult, and text is found by scanning drawn bitmaps for red pixels.
 * Each test calls open() first, since it sets picture, which applyText and the save checks read.
 * The save tests go through TestSupport.slowSave, so the screen can change while the save's
 * background work is held back, and then expect MirrorActivity to be started on the same file.
 */
package com.brarelio.noCrop.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.brarelio.boysphotoeditor.R;
import com.brarelio.boysphotoeditor.TestSupport;
import com.brarelio.boysphotoeditor.utils.EditorResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

import app.editor.adapter.FontAdapter;
import app.editor.sticker.StickerView;
import app.editor.sticker.TextStickerView;

/**
 * Native graphics make Canvas draw real text and pixels, which red() and the pixel checks depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    /**
     * Colour expected from the third cell of the colour grid, which pick(s, R.id.lout_color, 2)
     * taps; with red 0xF4 = 244 and green 0x43 = 67 it passes the test in red(), while the blue
     * picture (red 0) does not.
     */
    static final int RED = 0xFFF44336; // rainbow[2]
    /**
     * Set by each open() call; the save tests read the saved picture back from this path.
     */
    File picture;

    AddTextActivity open() throws Exception {
        picture = TestSupport.writePicture(new File(EditorResources.galleryPath, "p.png"), 300, 400, Color.BLUE);
        AddTextActivity a = Robolectric.buildActivity(AddTextActivity.class, new Intent().putExtra("img", picture.getPath())).setup().get();
        // The picture counts as shown once contentRoot has a background; waitFor runs the main
        // looper until then, for up to 10 s.
        TestSupport.waitFor(() -> a.contentRoot.getBackground() != null);
        return a;
    }

    /** Taps the add-text button and opens the selection screen it starts. */
    static AddTextSelectionActivity openSelection(AddTextActivity a) {
        a.findViewById(R.id.ivAddText).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddTextSelectionActivity.class.getName(), started.intent.getComponent().getClassName());
        // The selection screen must be started for result with request code 25; its class is
        // checked first, so a wrong screen fails here rather than later.
        assertEquals(25, started.requestCode);
        return Robolectric.buildActivity(AddTextSelectionActivity.class, started.intent).setup().get();
    }

    /**
     * Taps button to switch the grid to that list (fonts for lout_textstyle, colours for
     * lout_color), then clicks the cell at position, passing the position as the item id as well.
     */
    static void pick(AddTextSelectionActivity s, int button, int position) {
        s.findViewById(button).performClick();
        GridView grid = s.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Taps apply on the selection screen and gives its result back to AddTextActivity. */
    static Intent apply(AddTextSelectionActivity s, AddTextActivity a) {
        s.findViewById(R.id.lout_apply).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent result = shadowOf(s).getResultIntent();
        // The result goes back through AddTextActivity's own result handling; idling the main
        // looper then runs what that handling posts, such as adding the sticker.
        shadowOf(a).receiveResult(new Intent(a, AddTextSelectionActivity.class), Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Adds a red sticker with text and the font at position font, through the selection screen;
     * the new sticker is the last entry of textViews.
     */
    static TextStickerView addText(AddTextActivity a, String text, int font) {
        AddTextSelectionActivity s = openSelection(a);
        s.textInput.setText(text);
        pick(s, R.id.lout_textstyle, font);
        pick(s, R.id.lout_color, 2);
        apply(s, a);
        return (TextStickerView) a.textViews.get(a.textViews.size() - 1);
    }

    static Bitmap draw(View v) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Bounds of the red text's pixels between rows top and bottom, or an empty rect. */
    static Rect red(Bitmap b, int top, int bottom) {
        // Pixels count as text when mostly opaque, red above 128 and green below 128.
        // Rect.union(x, y) only stretches to the pixel's own coordinate, so right and bottom are
        // the last red pixel and a single red column gives width 0; with no red pixel the empty
        // Rect also has width 0.
        Rect r = null;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) > 128 && Color.red(p) > 128 && Color.green(p) < 128) {
                    if (r == null) {
                        r = new Rect(x, y, x, y);
                    }
                    r.union(x, y);
                }
            }
        }
        return r == null ? new Rect() : r;
    }

    static RectF box(View sticker) throws Exception {
        // Reads the private box field of the app's sticker view; the RectF returned is the
        // sticker's own, so it follows later moves, which is why the drag test can check box1
        // after moving and why the save test copies it first.
        java.lang.reflect.Field f = StickerView.class.getDeclaredField("box");
        f.setAccessible(true);
        return (RectF) f.get(sticker);
    }

    static void touch(View root, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is 0; the event goes to root,
        // so the view under (x, y) gets it as a real touch would.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void selectionScreenReturnsTypedTextWithFontColourAndAlignment() throws Exception {
        AddTextSelectionActivity s = openSelection(open());
        s.textInput.setText("Hi");
        s.findViewById(R.id.lout_textstyle).performClick();
        GridView grid = s.findViewById(R.id.grid);
        assertTrue(grid.isShown());
        assertTrue(grid.getAdapter() instanceof FontAdapter);
        // Font names are the files of the textfonts assets folder, in the same order, and the grid
        // shows one cell for each.
        assertArrayEquals(s.getAssets().list("textfonts"), s.fontNames);
        assertEquals(s.fontNames.length, grid.getAdapter().getCount());
        pick(s, R.id.lout_textstyle, 3);
        pick(s, R.id.lout_color, 2);
        assertEquals(RED, s.textInput.getCurrentTextColor());
        // Taps cycle through three alignments, so the icons repeat after three taps; the fourth
        // tap lands where the first did, and the result carries 1 for that left alignment.
        int[] icons = {R.drawable.iv_left_alignment, R.drawable.iv_right_alignment, R.drawable.iv_center_alignment, R.drawable.iv_left_alignment};
        for (int icon : icons) {
            s.findViewById(R.id.lout_alignment).performClick();
            assertEquals(icon, shadowOf(s.alignmentIcon.getBackground()).getCreatedFromResId());
        }
        s.findViewById(R.id.lout_apply).performClick();
        Intent result = shadowOf(s).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("Hi", result.getStringExtra("text"));
        assertEquals(s.fontNames[3], result.getStringExtra("font"));
        assertEquals(RED, result.getIntExtra("color", 0));
        assertEquals(1, result.getIntExtra("alignment", -1));
    }

    @Test
    public void emptyTextStillReturnsTheDefaultsAndACancelAddsNothing() throws Exception {
        AddTextActivity a = open();
        AddTextSelectionActivity s = openSelection(a);
        // A cancelled result, sent while the selection screen is still open, must add no sticker.
        shadowOf(a).receiveResult(new Intent(a, AddTextSelectionActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(0, a.contentRoot.getChildCount());
        // Applying with nothing typed still returns the first font, the first colour and alignment
        // 0, and still adds one sticker.
        Intent result = apply(s, a);
        assertEquals("", result.getStringExtra("text"));
        assertEquals(s.fontNames[0], result.getStringExtra("font"));
        assertEquals(s.colors[0], result.getIntExtra("color", 0));
        assertEquals(0, result.getIntExtra("alignment", -1));
        assertEquals(1, a.contentRoot.getChildCount());
    }

    @Test
    public void textStickerShowsOverThePictureAndASecondTextAddsASecondSticker() throws Exception {
        AddTextActivity a = open();
        AddTextSelectionActivity s = openSelection(a);
        s.textInput.setText("Hello\nW");
        pick(s, R.id.lout_color, 2);
        s.findViewById(R.id.lout_alignment).performClick(); // left
        apply(s, a);
        assertEquals(1, a.contentRoot.getChildCount());
        View sticker = a.contentRoot.getChildAt(0);
        Bitmap screen = draw(a.contentRoot);
        // Pixel (5, 5) stays blue: the sticker does not cover the picture's corner.
        assertEquals(Color.BLUE, screen.getPixel(5, 5));
        RectF box = box(sticker);
        // The text's two lines are told apart by splitting its box at its vertical centre: "Hello"
        // above, "W" below.
        int mid = (int) box.centerY();
        Rect line1 = red(screen, (int) box.top, mid), line2 = red(screen, mid, (int) box.bottom);
        assertTrue(box.contains(line1.left, line1.top));
        // Left aligned means both lines start within 3 px of each other while "Hello" ends more
        // than 10 px further right than "W".
        assertTrue("left aligned", Math.abs(line1.left - line2.left) <= 3 && line1.right > line2.right + 10);

        TextStickerView second = addText(a, "Hello\nW", 1); // another font, centred
        assertEquals(2, a.contentRoot.getChildCount());
        assertEquals(a.contentRoot.getChildAt(1), second);
        // The same text in font 1 must draw its top line at a different width than in font 0.
        assertNotEquals(red(draw(sticker), 0, mid).width(), red(draw(second), 0, mid).width());
        assertEquals(2, a.textViews.size());
    }

    @Test
    public void sizeButtonShowsTheSizesAndTappingOneResizesTheCurrentText() throws Exception {
        AddTextActivity a = open();
        a.findViewById(R.id.ivTextSize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.fontList.isShown());
        assertEquals(EditorResources.textSizes.length, a.fontList.getAdapter().getItemCount());
        // With no sticker yet, tapping a size must do nothing and not throw.
        a.fontList.getChildAt(0).performClick(); // no text yet: nothing to resize
        View sticker = addText(a, "Size", 0);
        int before = red(draw(sticker), 0, sticker.getHeight()).width();
        a.findViewById(R.id.ivTextSize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.fontList.getChildAt(0).performClick(); // 14
        int after = red(draw(sticker), 0, sticker.getHeight()).width();
        // The first size must shrink the text below 70% of its width, e.g. from 200 px to under
        // 140 px.
        assertTrue(before + " -> " + after, after < before * 0.7);
    }

    @Test
    public void deletingRemovesAStickerAndTouchingOneMovesItToTheEndOfTheList() throws Exception {
        AddTextActivity a = open();
        // The first text is long so that a touch 5 px inside its left edge misses the short "B"
        // sticker added over it.
        View first = addText(a, "A much longer text", 0);
        View second = addText(a, "B", 0);
        RectF box1 = box(first), box2 = box(second);
        float left = box1.left, x = left + 5, y = box1.centerY();
        touch(a.contentRoot, MotionEvent.ACTION_DOWN, x, y);
        touch(a.contentRoot, MotionEvent.ACTION_MOVE, x + 20, y + 30);
        touch(a.contentRoot, MotionEvent.ACTION_UP, x + 20, y + 30);
        // Touching a sticker moves it to the end of textViews, so the order goes from [first,
        // second] to [second, first].
        assertEquals(second, a.textViews.get(0));
        assertEquals(first, a.textViews.get(1));
        // The 20 px drag to the right moves the box by the same 20 px, within half a pixel.
        assertEquals(left + 20, box1.left, 0.5f);

        // The second sticker was never moved, so box2 still gives its top right corner.
        touch(a.contentRoot, MotionEvent.ACTION_DOWN, box2.right, box2.top); // the delete corner
        touch(a.contentRoot, MotionEvent.ACTION_UP, box2.right, box2.top);
        assertEquals(1, a.textViews.size());
        assertEquals(1, a.contentRoot.getChildCount());
        assertEquals(first, a.contentRoot.getChildAt(0));
    }

    /** Picks Done in the toolbar menu, runs whileSaving as the save goes on, and returns MirrorActivity's start. */
    IntentForResult applyText(AddTextActivity a, Runnable whileSaving) throws Exception {
        // Done is picked by calling onOptionsItemSelected with the toolbar's iv_apply item;
        // whileSaving runs while the save's background work is held.
        TestSupport.slowSave(() -> a.onOptionsItemSelected(a.toolbar.getMenu().findItem(R.id.iv_apply)), whileSaving);
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MirrorActivity.class.getName(), started.intent.getComponent().getClassName());
        // MirrorActivity must be started with request code 2 and, under "img", the same path the
        // tests then decode as the saved picture.
        assertEquals(2, started.requestCode);
        assertEquals(picture.getPath(), started.intent.getStringExtra("img"));
        return started;
    }

    @Test
    public void applyWithTextDrawsItOverTheImageAndOpensMirrorOnlineAndOffline() throws Exception {
        // The second pass goes offline first, and the network then stays off for the rest of that
        // pass.
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                TestSupport.goOffline();
            }
            AddTextActivity a = open();
            View sticker = addText(a, "Saved", 0);
            RectF box = new RectF(box(sticker));
            // the text is saved where it was at the tap, though it is dragged down while the save runs
            IntentForResult started = applyText(a, () -> {
                // The sticker is dragged 150 px down only after the tap, while the save is still
                // held.
                touch(a.contentRoot, MotionEvent.ACTION_DOWN, box.left + 5, box.centerY());
                touch(a.contentRoot, MotionEvent.ACTION_MOVE, box.left + 5, box.centerY() + 150);
                touch(a.contentRoot, MotionEvent.ACTION_UP, box.left + 5, box.centerY() + 150);
            });
            Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
            // Red pixels must start above the old box's bottom, though the drag put the text 150
            // px lower.
            assertTrue(red(saved, 0, saved.getHeight()).top < box.bottom);
            // The saved picture has the width of contentRoot, not necessarily the 300 px written
            // by open().
            assertEquals(a.contentRoot.getWidth(), saved.getWidth());
            assertEquals(Color.BLUE, saved.getPixel(5, 5));
            assertTrue(red(saved, 0, saved.getHeight()).width() > 20);
            // Mirror's OK result must finish this screen with iseffect set to true.
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            assertTrue(a.isFinishing());
            assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("iseffect", false));
        }
    }

    @Test
    public void applyWithNoTextOpensMirrorWithTheFileUntouched() throws Exception {
        AddTextActivity a = open();
        byte[] before = Files.readAllBytes(picture.toPath());
        applyText(a, () -> { });
        // The bytes must match exactly, so any rewrite of the file that changes it fails the test.
        assertArrayEquals(before, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void applyThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        TestSupport.goOffline();
        AddTextActivity a = open();
        addText(a, "Saved", 0);
        // saveFails removes the gallery folder and expects the save-failed toast and no started
        // screen.
        TestSupport.saveFails(a, picture.getParentFile(), () -> a.onOptionsItemSelected(a.toolbar.getMenu().findItem(R.id.iv_apply)));
    }
}
