package com.belrebex.qoffice.biz.umeet.floating;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.qoffice.biz.umeet.PhoneCallPrefs;

/**
 * Brings the floating call window back when the app starts again while a group call it placed
 * is still on.
 */
public class FloatServiceRestart {

    public static void startService(Context context) {
        if (PhoneCallPrefs.isInProgress() && !TextUtils.isEmpty(PhoneCallPrefs.getMeetId())
                && !FloatService.isFloatServiceRunning(context)) {
            FloatService.startService(context);
        }
    }
}
