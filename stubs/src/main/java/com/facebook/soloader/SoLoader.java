/*
 * Stand-in for Facebook's SoLoader (com.facebook.soloader:soloader): the served one unpacks and loads
 * native libraries from the app's APK, which doesn't exist under Robolectric (init fails there). A
 * plain stand-in: init keeps nothing, and loadLibrary hands the name to System.loadLibrary.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, int flags) {
    }

    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
