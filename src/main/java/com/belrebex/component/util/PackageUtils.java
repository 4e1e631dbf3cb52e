/*
 * Reports whether a package name resolves through PackageManager. A null or empty name returns
 * false without a lookup.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkg) {
        boolean installed = false;
        if (pkg == null || "".equals(pkg)) {
            return installed;
        }
        try {
            context.getPackageManager().getApplicationInfo(pkg,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            // Reached only when the lookup succeeds. An unknown name throws NameNotFoundException,
            // so installed stays false.
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }
}
