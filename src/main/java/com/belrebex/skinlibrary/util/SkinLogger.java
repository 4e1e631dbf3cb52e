package com.belrebex.skinlibrary.util;

import android.util.Log;

/**
 * Debug log of the skin code.
 */
public class SkinLogger {
    private static final String PREFIX = "Skin.";

    public static void log(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }
}
