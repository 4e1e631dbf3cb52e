/*
 * Stand-in for the Umeng push SDK's PushAgent (not served on Maven Central in a form that loads here).
 * A plain stand-in: it keeps what the app sets and answers register() with a token of this device.
 * Messages reach the app as the real SDK hands them on: an Intent with the JSON "body" extra to the
 * push intent service class set here (see deliver).
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        anet.channel.util.Utils.context = this.context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        } else if (context.getApplicationContext() != null) {
            // The process's application: the same one on a device, a new one in each test's host.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        pushIntentServiceClass = cls;
    }

    /** Answers the device token: the device's ANDROID_ID, as there is no push server here. */
    public void register(IUmengRegisterCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess("stub-" + (id == null ? "device" : id));
    }

    /** Hands a message body (the push's JSON) to the push intent service, as the SDK would. */
    public void deliver(String body) {
        if (pushIntentServiceClass != null) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", body));
        }
    }
}
