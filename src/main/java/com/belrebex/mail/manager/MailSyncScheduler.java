/*
 * Runs the periodic mail check and its new-mail notification through one lazily created instance.
 * scheduleAlarm sets a repeating elapsed-time wakeup alarm that broadcasts to MaillPullReceiver at
 * the interval chosen in AccountSettings. It keeps the alarm and its PendingIntent in fields, so a
 * second call does nothing until cancelAlarm clears them; restartAlarm runs both in that order.
 * syncInbox syncs every account's inbox on a background task and totals new messages through the
 * task callback. When the total is positive, it posts a notification whose tap target depends on
 * the account count and on latestMail.
 */
package com.belrebex.mail.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.vo.MailBeanForIm;
import com.belrebex.qoffice.biz.main.MainActivity;

import java.util.List;

public class MailSyncScheduler {
    private static final int UPDATE_INTERVAL_15MIN = 1;

    private static MailSyncScheduler instance;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private MailBeanForIm latestMail;

    public static MailSyncScheduler getInstance() {
        if (instance == null) {
            instance = new MailSyncScheduler();
        }
        return instance;
    }

    public void scheduleAlarm() {
        final int interval = AccountSettings.getMailUpdateFrequency();
        // Either field being set means an alarm is already scheduled; call restartAlarm to apply a
        // changed frequency.
        if (this.alarmManager != null || pendingIntent != null) {
            return;
        }

        BaseApplication application = BaseApplication.getInstance();
        Intent intent = new Intent(application, MaillPullReceiver.class);
        intent.setAction("ALARM_SLEEP_ACTION");
        pendingIntent = PendingIntent.getBroadcast(application, 0, intent, 0);
        alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

        int mills = 0;
        // Frequency codes: 1 gives 15 minutes, 2 one minute, 3 one hour and 4 two hours; 0
        // cancels; any other value leaves mills at 0.
        switch (interval) {
            case 0:
                // The alarm manager and PendingIntent were just assigned, so cancelAlarm cancels
                // the intent and nulls both fields, which leaves the next scheduleAlarm free to
                // run.
                cancelAlarm();
                return;
            case UPDATE_INTERVAL_15MIN:
                mills = 15 * 60 * 1000;
                break;
            case 2:
                mills = 60 * 1000;
                break;
            case 3:
                mills = 60 * 60 * 1000;
                break;
            case 4:
                mills = 2 * 60 * 60 * 1000;
                break;
            default:
                break;
        }
        // The first trigger is the current time, so a check fires right after scheduling and then
        // every mills milliseconds.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                mills, pendingIntent);
    }

    public void restartAlarm() {
        cancelAlarm();
        scheduleAlarm();
    }

    public void cancelAlarm() {
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            alarmManager = null;
            pendingIntent = null;
        }
    }

    public void setLatestMail(MailBeanForIm latestMail) {
        this.latestMail = latestMail;
    }

    int newMessageCount = 0;
    public void syncInbox() {
        runTask("mailTask_INBOX", "getMessages", new TaskCallback<Void>() {
            @Override
            public Void doBackground() throws Exception {
                // Reset at the start of each run because the counter is an instance field shared
                // by all syncInbox calls.
                newMessageCount = 0;
                List<Account> accounts = MailManager.getInstance().getAccounts();
                for (int index = 0; index < accounts.size(); index++) {
                    // The task callback itself is passed to syncMailbox. Its onDownload adds each
                    // reported count to newMessageCount, which onComplete then checks.
                    MailManager.getInstance().syncMailbox(accounts.get(index), accounts.get(index).getInboxFolderName(), false, this);
                }
                return super.doBackground();
            }

            @Override
            public void onDownload(int count) {
                newMessageCount += count;
            }

            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
            }

            @Override
            public void onComplete(Void result) {
                // When no new message was counted, no notification is shown and the send
                // notification is not updated.
                if (newMessageCount > 0) {
                    showNewMailNotification(newMessageCount);
                    MailManager.getInstance().updateSendNotification();
                }
            }
        });
    }

    private void showNewMailNotification(int newMessageCount) {
        BaseApplication application = BaseApplication.getInstance();
        Intent homeIntent = null;
        Intent listIntent = null;

        String title;
        // The sender-and-subject title is used only for exactly one new message with latestMail
        // set; e.g. count 1 with latestMail null falls back to the count title.
        if (newMessageCount == 1 && latestMail != null) {
            title = application.getString(R.string.new_mail_from, latestMail.name, latestMail.subject);
        } else {
            title = application.getString(R.string.new_mail_size, newMessageCount);
        }

        List<Account> accounts = MailManager.getInstance().getAccounts();
        if (accounts.size() == 1) { //直接根据mail账号跳转到邮件的收件箱列表
            homeIntent = new Intent(application, MainActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Account account = accounts.get(0);
            listIntent = new Intent(application, FolderListActivity.class);
            listIntent.putExtra("Account", account);
            listIntent.putExtra("addFooter", true);
            listIntent.putExtra("justShow", true);
        } else if (accounts.size() > 1) { //有多个账号，根据账号所属跳转
            if (newMessageCount == 1 && latestMail != null) { //单封邮件跳转到对应的邮箱收件箱
                // With several accounts and one new message, the account is looked up by the
                // mail's toAddress. When it is found, AccountList opens on that account with type
                // 1 above MainActivity; otherwise the plain AccountList opens.
                Account account = MailManager.getInstance().getAccountByEmail(latestMail.toAddress);
                if (account != null) {
                    homeIntent = new Intent(application, MainActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    listIntent = new Intent(application, AccountList.class);
                    listIntent.putExtra("pushAccount", account);
                    listIntent.putExtra("type", 1);
                } else {
                    listIntent = new Intent(application, AccountList.class);
                }
            } else {
                listIntent = new Intent(application, AccountList.class);
            }
        }

        // With no accounts listIntent stays null, and no notification is posted.
        if (listIntent != null) {
            listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent;
            if (homeIntent != null) {
                // getActivities builds a stack with MainActivity under the list screen, so Back
                // from the list returns home. FLAG_UPDATE_CURRENT with request code 1 refreshes
                // the extras of an earlier matching PendingIntent.
                pendingIntent = PendingIntent.getActivities(application, 1, new Intent[]{homeIntent, listIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(application, 1, listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification notification = NotificationHelper.buildNotification(pendingIntent,
                    com.belrebex.uban.R.mipmap.logo,
                    null,
                    application.getString(com.belrebex.mail.R.string.app_name),
                    application.getString(com.belrebex.mail.R.string.app_name),
                    title,
                    true);

            // The same fixed notification id is used for every new-mail notification.
            NotificationHelper.showNotification(2147483639,
                    notification);
        }
    }

    public <Result> BackgroundExecutor<Result> runTask(String taskName, String roomId, TaskCallback<Result> taskCallback) {
        return runTask(taskName, roomId, 1, taskCallback);
    }

    /**
     * Builds, starts and returns a non-cancelable BackgroundExecutor; roomId is passed through as
     * given.
     */
    public <Result> BackgroundExecutor<Result> runTask(String taskName, String roomId, int taskLevel, TaskCallback<Result> taskCallback) {
        BackgroundExecutor<Result> backgroundExecutor = new BackgroundExecutor<Result>(taskCallback, taskCallback)
                .setTaskName(taskName)
                .setTaskLevel(taskLevel)
                .setRoomId(roomId)
                .setCancelable(false);
        backgroundExecutor.execute();
        return backgroundExecutor;
    }

}
