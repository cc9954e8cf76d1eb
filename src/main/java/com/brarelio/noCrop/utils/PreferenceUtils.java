/*
 * Stores an int under key in the default shared preferences; apply writes it to disk in the
 * background.
 */
package com.brarelio.noCrop.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
