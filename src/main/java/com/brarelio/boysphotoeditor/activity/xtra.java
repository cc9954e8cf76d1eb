/*
 * Runs the gallery screen. onCreate scans one fixed folder on external storage for .png files and
 * shows them in a three-column vertical grid through ImageGridAdapter. It then starts loading a
 * native banner ad, whose listener adds its view to adContainer. The adapter is given imageFiles
 * itself, not a copy, so deletions made from its dialog also shrink this activity's list.
 */
package com.brarelio.boysphotoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeBannerAd;
import com.brarelio.boysphotoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class xtra extends Activity {
     String storagePath;
    RecyclerView recyclerView;
    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<File> imageFiles = new ArrayList<>();
    ImageGridAdapter adapter;
    NativeBannerAd adBanner;
    LinearLayout adContainer;
    /**
     * Looks only at direct children of srcDir, and the suffix test is case-sensitive, so a.PNG is
     * skipped. listFiles returns null for a missing or unreadable folder, which leaves both lists
     * empty. Entries are appended to the fields, never replacing earlier ones.
     */
    private List<File> scanPngFiles(File srcDir) {
        File[] files = srcDir.listFiles();
        if (files != null)
            for (File file : files) {
                if (!file.isDirectory() && file.getName().endsWith(".png")) {
                    imageFiles.add(file);
                    fileNames.add(file.getName());
                }
            }
        System.out.println("=====>>>>>" + imageFiles.size() + "=====>" + fileNames.size());
        return imageFiles;
    }
     /**
      * adBanner is assigned before the listener is created because BannerAdListener2 reads this
      * field when the ad loads.
      */
     void loadBannerAd() {
        // Create the banner ad
        adBanner = new NativeBannerAd(this, getResources().getString(R.string.banner2));
        // Set an ad listener
        adBanner.setAdListener(new BannerAdListener2(this));
        // Load the ad
        adBanner.loadAd();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_picture);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        storagePath = Environment.getExternalStorageDirectory()
                + "/Man Style/";
        scanPngFiles(new File(storagePath));
        adapter = new ImageGridAdapter(this, imageFiles);
        // Three spans per row with vertical scrolling, so files fill each row of three cells left
        // to right.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView
                .addItemDecoration(new DividerItemDecoration(getApplicationContext(), 5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, which holds its listener and so this activity.
        adBanner.destroy();
        super.onDestroy();
    }




}
