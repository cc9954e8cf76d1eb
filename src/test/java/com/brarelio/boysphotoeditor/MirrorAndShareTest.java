/*
 * Covers the mirror screen and the two share screens. Each is opened with an img extra that points
 * to a red 40x30 PNG under Man Style, which picture() writes before every test. The mirror tests
 * check each mode's output size and pixel, and that a save draws the content area over img before
 * the share screen opens. The share tests cover the rating dialog, the share and home buttons, the
 * per-app share rows, the save menu, results and back. Both save flows use savesTheScreenOverImg.
 * TestSupport's slowSave and saveFails wrap the save action, to test a tap during the save and a
 * write that fails.
 */
package com.brarelio.boysphotoeditor;

import static com.brarelio.boysphotoeditor.TestSupport.goOffline;
import static com.brarelio.boysphotoeditor.TestSupport.waitFor;
import static com.brarelio.boysphotoeditor.TestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.utils.EditorResources;
import com.brarelio.noCrop.activity.MirrorActivity;
import com.brarelio.noCrop.activity.ShareActivity;
import com.brarelio.noCrop.activity.ShareImg_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorAndShareTest {
    /**
     * Path of the picture written before each test. Every screen is opened on it, and saves are
     * written back over it.
     */
    private File img;

    @Before
    public void picture() throws Exception {
        // Tests call this again before opening a new screen after a save, so that screen starts
        // from the red picture once more.
        img = writePicture(new File(Environment.getExternalStorageDirectory(), "Man Style/pic.png"), 40, 30, Color.RED);
    }

    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent().putExtra("img", img.getPath())).setup().get();
    }

    private static Bitmap shown(ImageView view) {
        // Returns null while the view holds no BitmapDrawable, so callers can wait on it.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the RecyclerView bind the row. Its holder is then waited for,
        // because an unbound position has no holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mirrorShowsThePictureAndEachModeItsResult() throws Exception {
        MirrorActivity mirror = open(MirrorActivity.class);
        ImageView view = mirror.findViewById(R.id.iv_mov);
        RecyclerView modes = mirror.findViewById(R.id.gridMirrorFrame);
        waitFor(() -> modes.getAdapter() != null);
        Bitmap source = shown(view);
        assertEquals(40, source.getWidth());
        // There are six modes: row 0 is the original, and rows 1 to 5 each produce their own
        // bitmap.
        assertEquals(6, modes.getAdapter().getItemCount());
        // Expected sizes for modes 1 to 5. Doubling the height of 30 gives 40x60, and doubling the
        // width of 40 gives 80x30.
        int[][] sizes = {{40, 60}, {40, 60}, {80, 30}, {80, 30}, {40, 60}};
        for (int mode = 1; mode <= 5; mode++) {
            View item = row(modes, mode);
            assertEquals(EditorResources.mirrorEffectNames[mode], ((TextView) item.findViewById(R.id.tvName)).getText().toString());
            item.performClick();
            // After a tap, the tapped row must show its selection mark and row 0 must hide its
            // mark.
            assertEquals(View.VISIBLE, row(modes, mode).findViewById(R.id.ivSelected).getVisibility());
            assertEquals(View.GONE, row(modes, 0).findViewById(R.id.ivSelected).getVisibility());
            Bitmap result = shown(view);
            assertEquals(sizes[mode - 1][0], result.getWidth());
            assertEquals(sizes[mode - 1][1], result.getHeight());
            // The pixel (5, 5) must stay red in every mode's output.
            assertEquals(Color.RED, result.getPixel(5, 5));
        }
        row(modes, 0).performClick();
        // Mode 0 must restore the very same source bitmap object, not an equal copy.
        assertSame(source, shown(view));
    }

    private Bitmap savesTheScreenOverImg(Activity screen) throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ShareImg_Activity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(img.getPath(), next.intent.getStringExtra("img"));
        assertEquals(2, next.requestCode);
        View content = screen.findViewById(R.id.rl_content_root);
        Bitmap saved = BitmapFactory.decodeFile(img.getPath());
        // The saved file is the content root drawn at its laid-out size, replacing the 40x30
        // original; its centre must stay red.
        assertEquals(content.getWidth(), saved.getWidth());
        assertEquals(content.getHeight(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        return saved;
    }

    @Test
    public void mirrorSaveDrawsTheScreenOverImgAndOpensTheShareScreenOnlineAndOffline() throws Exception {
        // The second pass writes the picture again, because the first save replaced it, and then
        // goes offline.
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                picture();
                goOffline();
            }
            MirrorActivity mirror = open(MirrorActivity.class);
            RecyclerView modes = mirror.findViewById(R.id.gridMirrorFrame);
            waitFor(() -> modes.getAdapter() != null);
            MenuItem save = ((Toolbar) mirror.findViewById(R.id.toolbar)).getMenu().findItem(R.id.iv_apply);
            View content = mirror.findViewById(R.id.rl_content_root);
            // A snapshot of the content area taken before the save, drawn over white so it matches
            // the saved picture's white background.
            Bitmap atTap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            atTap.eraseColor(Color.WHITE);
            content.draw(new Canvas(atTap));
            // a mode tapped while the save runs is not in the saved picture
            TestSupport.slowSave(() -> mirror.onOptionsItemSelected(save), () -> modes.getChildAt(2).performClick());
            Bitmap saved = savesTheScreenOverImg(mirror);
            // The corner must be white, and the saved image must equal the snapshot pixel for
            // pixel. This shows that the mode tapped during the save did not reach it.
            assertEquals(Color.WHITE, saved.getPixel(0, 0));
            assertTrue(atTap.sameAs(saved));
        }
    }

    @Test
    public void shareScreenShowsThePictureAndAsksForARatingUntilRated() throws Exception {
        ShareImg_Activity share = null;
        // The first pass declines the rating and the second accepts. The dialog must show on the
        // second open too, so declining does not count as rated.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            ShadowAlertDialog.reset();
            ShareImg_Activity screen = share = open(ShareImg_Activity.class);
            waitFor(() -> shown(screen.findViewById(R.id.iv_mov)) != null);
            assertEquals(40, shown(screen.findViewById(R.id.iv_mov)).getWidth());
            AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(rate.isShowing());
            rate.getButton(button).performClick();
            waitFor(() -> !rate.isShowing());
        }
        // Accepting must open a store link that ends with this app's own package id.
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + share.getPackageName()));
        ShadowAlertDialog.reset();
        // Once the user has rated, a new share screen shows no dialog.
        open(ShareImg_Activity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareButtonOffersACopyHomeAndBackOpenTheHomeScreen() throws Exception {
        ShareImg_Activity share = open(ShareImg_Activity.class);
        waitFor(() -> shown(share.findViewById(R.id.iv_mov)) != null);
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_STREAM points to a copy whose decoded content matches the 40x30 red picture.
        Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap written = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(40, written.getWidth());
        assertEquals(Color.RED, written.getPixel(20, 15));

        share.findViewById(R.id.btn_home).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Home starts StartActivity but keeps the screen open; system back starts it as well and
        // finishes the screen.
        assertFalse(share.isFinishing());
        share.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareRowsSendToTheMatchingAppOrOpenItsStorePage() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "com.whatsapp.ContactPicker";
        // Only one app is registered for image sends. Row 0 sends straight to it, while row 1 must
        // open a market page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
        // Both share screens must behave the same way here.
        for (Class<? extends Activity> type : new Class[]{ShareImg_Activity.class, ShareActivity.class}) {
            Activity screen = open(type);
            RecyclerView rows = screen.findViewById(R.id.grid1);
            row(rows, 0).performClick();
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.whatsapp", send.getPackage());
            // The share goes out as the file URI of img itself.
            assertEquals(Uri.fromFile(img), send.getParcelableExtra(Intent.EXTRA_STREAM));
            row(rows, 1).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.facebook.katana", store.getDataString());
        }
    }

    @Test
    public void shareScreenSaveMenuDrawsTheScreenOverImgAndReopensItself() throws Exception {
        ShareImg_Activity share = open(ShareImg_Activity.class);
        waitFor(() -> shown(share.findViewById(R.id.iv_mov)) != null);
        // The share screen uses the platform action bar, so its save item is triggered through the
        // window's options panel rather than through a toolbar.
        assertTrue(share.getActionBar().isShowing());
        assertTrue(share.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.iv_apply, 0));
        savesTheScreenOverImg(share);
        // A RESULT_OK from the reopened share screen finishes this one with RESULT_OK and iseffect
        // set to true.
        shadowOf(share).receiveResult(new Intent(share, ShareImg_Activity.class), Activity.RESULT_OK, new Intent());
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("iseffect", false));
    }

    @Test
    public void shareActivityHomeClosesWithOkAndBackCloses() throws Exception {
        ShareActivity home = open(ShareActivity.class);
        // ivHome must finish with RESULT_OK and ivBack with RESULT_CANCELED. System back must
        // start the home screen and finish.
        home.findViewById(R.id.ivHome).performClick();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        ShareActivity back = open(ShareActivity.class);
        back.findViewById(R.id.ivBack).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        ShareActivity phoneBack = open(ShareActivity.class);
        phoneBack.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(phoneBack).getNextStartedActivity().getComponent().getClassName());
        assertTrue(phoneBack.isFinishing());
    }

    @Test
    public void mirrorAndShareSaveThatCannotWriteSayItAndOpenNothing() throws Exception {
        goOffline();
        MirrorActivity mirror = open(MirrorActivity.class);
        RecyclerView modes = mirror.findViewById(R.id.gridMirrorFrame);
        waitFor(() -> modes.getAdapter() != null);
        MenuItem save = ((Toolbar) mirror.findViewById(R.id.toolbar)).getMenu().findItem(R.id.iv_apply);
        // The mirror save fails first. picture() then writes the file again before the share
        // screen is opened and made to fail its save too.
        TestSupport.saveFails(mirror, img.getParentFile(), () -> mirror.onOptionsItemSelected(save));
        picture();
        ShareImg_Activity share = open(ShareImg_Activity.class);
        waitFor(() -> shown(share.findViewById(R.id.iv_mov)) != null);
        TestSupport.saveFails(share, img.getParentFile(),
                () -> share.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.iv_apply, 0));
    }
}
