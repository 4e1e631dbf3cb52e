package com.belrebex.core.util;

import android.app.Activity;

/**
 * Status bar colour of a screen.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        ViewUtils.applyStatusBarColor(activity, color);
    }
}
