/*
 * Checks under Robolectric that the package's launcher entry starts StartActivity, that the
 * running application object is Global, and that the home screen shows its solitaire view.
 */
package com.brarelio.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brarelio.boysphotoeditor.activity.StartActivity;
import com.brarelio.boysphotoeditor.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheHomeScreenWithTheApplicationClass() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives create, start and resume and makes the window visible, so isShown can be
        // true.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof Global);
        assertTrue(activity.findViewById(R.id.solitaire).isShown());
    }
}
