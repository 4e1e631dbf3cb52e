/*
 * Supplies the app's version code and version name as fixed constants that callers read
 * statically.
 */
package com.belrebex.core.util;

public class AppVersion {

    public static int getVersionCode() {
        return 340;
    }

    public static String getVersionName() {
        return "3.3.3";

    }
}
