/*
 * Builds and posts notifications through the system NotificationManager. showNotification first
 * clears Xiaomi push notifications and cancels one fixed id, then posts only if the NewMsgAlert
 * preference, default true, is on. buildNotification picks a large icon and sets max priority,
 * auto-cancel and green lights. For chat messages it also adds sound and vibration according to
 * preferences.
 */
package com.belrebex.core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.BaseApplication;
import com.belrebex.uban.R;
import com.xiaomi.mipush.sdk.MiPushClient;

public class NotificationHelper {

    public static NotificationManager getNotificationManager(){
    	return (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(int id,Notification notification){
    	MiPushClient.clearNotification(BaseApplication.getInstance());//先取消小米通知
        NotificationManager manager = getNotificationManager();
        // This cancel runs even when alerts are off, so that notification is removed either way.
        manager.cancel(2147483641);
        boolean isAlertOn = PrefsStore.getInstance().getBooleanOrDefault("NewMsgAlert", true);
        if (isAlertOn) {
            manager.notify(id, notification);
        }
    }

	public static Notification buildNotification(PendingIntent pendingIntent,int icoRes,Bitmap bitmap,String tickerTxt,String titleTxt,String content,boolean isChatMsg){
        if (bitmap == null) {
            // Assumes the drawable is a BitmapDrawable; if icoRes yields null, the app logo is
            // used instead.
            BitmapDrawable draw = (BitmapDrawable) BaseApplication.getInstance().getResources().getDrawable(icoRes);
            if (draw != null) {
                bitmap = draw.getBitmap();
            } else {
				draw = (BitmapDrawable)BaseApplication.getInstance().getResources().getDrawable(R.mipmap.logo);
                bitmap = draw.getBitmap();
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getInstance());
        builder.setLargeIcon(bitmap).
                setSmallIcon(com.belrebex.base.R.drawable.mipush_small_notification).
                setContentTitle(titleTxt).
                setContentText(content);
        builder.setTicker(tickerTxt);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        if(pendingIntent!=null){
            builder.setContentIntent(pendingIntent);
        }
		// Lights blink green, 5000 ms on and 5000 ms off.
		builder.setAutoCancel(true).setLights(Color.GREEN, 5000, 5000);
        int defaults = 0;
        if (isChatMsg) {
			// A stored value of 0 selects the bundled chat_msg_sound; any other value leaves the
			// sound unset.
			if (PrefsStore.getInstance().getInt("NewMsgCustomSound") == 0) {
                Uri alarm = Uri.parse("android.resource://" + BaseApplication.getInstance().getPackageName() + "/" + R.raw.chat_msg_sound);
                builder.setSound(alarm);
            }
            // Likewise, 0 turns on the default vibration.
            if (PrefsStore.getInstance().getInt("NewMsgCustomVibrate") == 0) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        // setDefaults is called only when vibration was chosen, leaving the builder's defaults
        // untouched otherwise.
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
		return builder.build();
	}
}
