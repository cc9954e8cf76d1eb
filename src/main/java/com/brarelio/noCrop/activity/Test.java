/*
 * Grid screen that shows the entries of the static appNames and appIcons arrays through
 * MoreAppsAdapter, with a native banner ad loaded at startup. Leaving takes two back presses
 * within two seconds. The first press sets a flag and shows a toast, and a Handler clears the flag
 * after 2000 ms. A second press inside that window finishes the screen and brings up the device
 * home screen.
 */
package com.brarelio.noCrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeBannerAd;
import com.brarelio.boysphotoeditor.R;

public class Test extends Activity {
    /**
     * appNames and appIcons are passed together to MoreAppsAdapter in onCreate.
     */
    public static String[] appNames = {"My Tic Fans", "Emoji Contact", "Remove Object Photo", "Six Pack"};
    public static int[] appIcons = {R.drawable.independence, R.drawable.emojiapp, R.drawable.removeapp, R.drawable.sixpack};
    MoreAppsAdapter adapter;
    GridView gridView;
    NativeBannerAd bannerAd;
    LinearLayout adContainer;
    /**
     * This is true only during the two seconds after a first back press.
     */
    boolean backPressedOnce = false;

    void loadBannerAd() {
        // The ad unit id comes from the banner3 string resource, and TestAdListener receives the
        // load callbacks.
        this.bannerAd = new NativeBannerAd(this, getResources().getString(R.string.banner3));
        this.bannerAd.setAdListener(new TestAdListener(this));
        this.bannerAd.loadAd();
    }

    public void onBackPressed() {
        if (this.backPressedOnce) {
            super.onBackPressed();
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Starting the home category takes the user to the launcher rather than back to an
            // earlier screen of this app.
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
        // onBackPressed runs on the main thread, so this Handler posts the reset there, 2000 ms
        // later.
        new Handler().postDelayed(new ResetBackFlagTask(), 2000);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_app);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        this.gridView = (GridView) findViewById(R.id.grid);
        this.adapter = new MoreAppsAdapter(this, appNames, appIcons);
        this.gridView.setAdapter(this.adapter);
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, which holds its listener and so this activity.
        this.bannerAd.destroy();
        super.onDestroy();
    }

    class ResetBackFlagTask implements Runnable {
        ResetBackFlagTask() {
        }

        public void run() {
            Test.this.backPressedOnce = false;
        }
    }
}
