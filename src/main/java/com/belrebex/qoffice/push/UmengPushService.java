/*
 * Handles Umeng push messages. Each one first makes sure YoubanService is running, then, unless
 * push is disabled in settings, reads the "body" extra as JSON into a UMessage. A notification is
 * shown only when the message has a custom payload, the NewMsgAlert preference is unset or true,
 * and CoreHelper returns an intent for that payload. Every notification uses one fixed id, so a
 * new one replaces the one before it.
 */
package com.belrebex.qoffice.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.component.aace.SettingsManager;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.uban.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message;

            // The service is started before the disabled check, so it still runs when push
            // notifications are turned off.
            if (!DensityUtil.isServiceRunning(context,
                    YoubanService.class.getName())) {
                YoubanService.startService(context);
            }

            if (SettingsManager.getInstance().isPushDisabled()) {
                return;
            }

            message = intent.getStringExtra("body");

            if (TextUtils.isEmpty(message)) {
                return;
            }

            UMessage msg = new UMessage(new JSONObject(message));
            // A missing NewMsgAlert preference counts as enabled; only an explicit false
            // suppresses the alert.
            if (!TextUtils.isEmpty(msg.custom)
                    && (!PrefsStore.getInstance().contains("NewMsgAlert") || PrefsStore
                    .getInstance().getBoolean("NewMsgAlert"))) {
                Intent pushIntent = CoreHelper.createPushIntent(context,
                        msg.custom);

                if (pushIntent != null) {
                    // Request code 1 with FLAG_UPDATE_CURRENT makes a matching earlier
                    // PendingIntent take the newest push's extras instead of creating a new one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            this, 1, pushIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = NotificationHelper
                            .buildNotification(pendingIntent,
                                    R.mipmap.logo,
                                    null, msg.ticker, msg.title, msg.text,
                                    true);
                    NotificationHelper.showNotification(
                            2147483641,
                            notification);
                }
            }
        } catch (Exception e) {

        }
    }

}
