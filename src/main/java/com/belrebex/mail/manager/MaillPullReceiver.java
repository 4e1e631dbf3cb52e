package com.belrebex.mail.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the mail alarm (ALARM_SLEEP_ACTION): syncs the inbox of every account.
 */
public class MaillPullReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ALARM_SLEEP_ACTION".equals(intent.getAction())
                && !MailManager.getInstance().getAccounts().isEmpty()) {
            MailSyncScheduler.getInstance().syncInbox();
        }
    }
}
