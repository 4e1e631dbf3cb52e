/*
 * Handles Huawei push callbacks. A non-empty registration token is stored in the preference cache
 * under huawei_push_regid, and each incoming push message only makes sure YoubanService is
 * running, starting it if not. Message contents are not parsed, and other events are logged and
 * then handed to the base receiver.
 */
package com.belrebex.qoffice.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.PrefsStore;

public class HWReceiver extends PushEventReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras){
        // A null or empty token is ignored, leaving any earlier stored id unchanged.
        if(!TextUtils.isEmpty(token)){
            AppLogger.logMessage("huawei","register ========== success");
            PrefsStore.getCache().putStringNow("huawei_push_regid", token);
        }

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras){
        // Any exception while checking or starting the service is swallowed, so a failure here
        // never reaches the push agent.
        try {
            AppLogger.logMessage("huawei","push ============= success");
            if (!DensityUtil.isServiceRunning(context,
                    YoubanService.class.getName())) {
                YoubanService.startService(context);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras){
        AppLogger.logMessage("huawei","push ============= onEvent");
        super.onEvent(context, event, extras);
    }
}
