package com.belrebex.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the floating call window needs.
 */
public class PermissionUtils {
    public static final int REQUEST_FLOAT_PERMISSION = 1027;

    /**
     * The app may draw over other apps (always so before Android 6).
     */
    public static boolean checkFloatPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /**
     * Opens the system page where the user allows it for this app.
     */
    public static void requestFloatPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_FLOAT_PERMISSION);
    }
}
