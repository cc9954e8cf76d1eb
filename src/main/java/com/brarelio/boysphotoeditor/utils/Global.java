/*
 * Application class that, on each process start, opens the private preferences file
 * myGamePreferences and increments a stored launch counter. It keeps the preferences and editor in
 * static fields for the static rating helpers, so those helpers work only after onCreate has run.
 */
package com.brarelio.boysphotoeditor.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

public class Global extends Application {
    static SharedPreferences.Editor editor;
    static int counter;
    public  static String defaultText;
    private int backgroundColor = Color.RED;
    private int level = 0;
    static SharedPreferences preferences;
    Bitmap bitmap;
    private static Global instance;

    public static void saveRate(int star) {
        Global.editor.putInt("rate", star);
        Global.editor.commit();
    }

    /**
     * Returns true unless the stored rate is exactly 1; with nothing saved, the default 0 also
     * gives true.
     */
    public static boolean shouldShowRate() {
        return Global.preferences.getInt("rate", 0) != 1;
    }

    public static int getRate() {
        return Global.preferences.getInt("rate", 0);
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        defaultText = "";

        preferences = getSharedPreferences("myGamePreferences",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Counter defaults to 1 and is incremented before saving, so the first launch stores 2.
        counter = preferences.getInt("Counter", 1);

        counter++;
        editor.putInt("Counter", counter);
        editor.commit();

        instance = this;
    }

}
