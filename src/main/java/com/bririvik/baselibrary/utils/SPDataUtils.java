/*
 * Reads and writes strings in the private preferences file game_data, reached through
 * BaseApplication's context, so getInstance needs the application's onCreate to have run.
 */
package com.bririvik.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririvik.baselibrary.BaseApplication;

public class SPDataUtils {
    private final SharedPreferences preferences;

    private SPDataUtils(Context context) {
        preferences = context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences per name, so every instance reads and writes the same
     * data.
     */
    public static SPDataUtils getInstance() {
        return new SPDataUtils(BaseApplication.getContext());
    }

    public void savaString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later getString
        // already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
