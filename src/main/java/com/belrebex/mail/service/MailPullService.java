package com.belrebex.mail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belrebex.mail.manager.MailSyncScheduler;

/**
 * Keeps mail checked in the background: it schedules the repeating alarm whose receiver
 * (MaillPullReceiver) syncs every account's inbox.
 */
public class MailPullService extends Service {

    public static void startService(Context context) {
        context.startService(new Intent(context, MailPullService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MailSyncScheduler.getInstance().scheduleAlarm();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
