package com.brarelio.boysphotoeditor;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: pictures on the phone's storage, the network, and waiting for the app's work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Writes a one-colour PNG of w x h to file, making its folder. */
    public static File writePicture(File file, int w, int h, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Takes the phone's network away (offline), as the app's isNetworkConnected checks it. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper and lets background work (Glide loads, AsyncTasks) go on until done holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Forgets FileProvider's storage roots, which live from test to test here while a phone's never change. */
    public static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps the toolbar's navigation (back) arrow. */
    public static void tapBackArrow(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Taps, then holds the save's background work back while change runs on the main thread (the user going on
     *  while a slow phone saves), and then lets that work go. */
    public static void slowSave(Runnable tap, Runnable change) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        change.run();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
    }

    /** Takes the picture's folder away, as storage that can't be written, and taps save: the screen says so and opens nothing. */
    public static void saveFails(Activity a, File folder, Runnable tap) throws Exception {
        for (File f : folder.listFiles()) {
            f.delete();
        }
        folder.delete();
        ShadowToast.reset();
        tap.run();
        waitFor(() -> a.getString(R.string.toast_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
