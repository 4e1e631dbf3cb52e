/*
 * Gets and stores skin settings as strings by key, each call opening the private preferences file
 * through the given context.
 */
package com.belrebex.skinlibrary.util;

import android.content.Context;

/**
 * The skin settings, in their own preferences file.
 */
public class SkinPrefs {
    static final String FILE_NAME = "skin_prefs";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background without blocking the caller.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
