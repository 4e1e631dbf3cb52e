/*
 * Long-running service that turns EventBus events into status-bar notifications and keeps a few
 * background loops going. onCreate registers the service on the EventBus, adds a contacts
 * ContentObserver, adds a connectivity receiver on N and later, and after two seconds may add a
 * step-counter receiver. onDestroy undoes these registrations and arms an alarm that restarts the
 * service, and the next onCreate cancels that alarm. One MainHandler drives two message types:
 * what 0 is a debounced contact sync, and what 1 repeats every ten minutes to start the pedometer
 * service and record a check time. Chat notifications get per-conversation ids from a static map,
 * so a newer message replaces the older notification and a clear request can cancel it.
 */
package com.belrebex.qoffice.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventBeforeCall;
import com.belrebex.core.eventbus.EventCall;
import com.belrebex.core.eventbus.EventDiskPush;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.eventbus.EventMailPush;
import com.belrebex.core.eventbus.EventNewFriend;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventRolodexNotify;
import com.belrebex.core.eventbus.EventVote;
import com.belrebex.mail.R;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.manager.MailSyncScheduler;
import com.belrebex.pedometer.PedometerService;
import com.belrebex.pedometer.StepCounterReceiver;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.schedule.ScheduleManager;
import com.belrebex.qoffice.file.EventLogger;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YoubanService extends Service {
    public static final String TAG = YoubanService.class.getName();
    /**
     * 600000 ms is ten minutes, the delay between runs of the what-1 loop in MainHandler.
     */
    public static final int                CHECK_INTERVAL            = 600000;
    public static final int                CHECK_IS_EXISTS_INTERVAL  = 60*60*1000;

    /**
     * Fixed ids count down from Integer.MAX_VALUE, so they sit above every id getNotificationId
     * can return (at most MAX_VALUE - 100) and never collide with them.
     */
    public static final int NOTIID_CHAT             = Integer.MAX_VALUE -1;
    public static final int NOTIID_DISK             = Integer.MAX_VALUE -2;
    public static final int NOTIID_ROLODEX_FAIL     = Integer.MAX_VALUE -4;
    public static final int NOTIID_ROLODEX_SUCCESS  = Integer.MAX_VALUE -3;
    public static final int NOTIID_MAIL = Integer.MAX_VALUE -5;
    public static final int NOTIID_UMENG = Integer.MAX_VALUE -6;//友盟推送
    public static final int MailNotificatioId = Integer.MAX_VALUE - 8;
    public static final int GROUP_CALL_NOTIFICATION_ID = Integer.MAX_VALUE - 7;
    /**
     * Static and starting at 0, so ids keep rising across service restarts within one process.
     */
    private static int  notificationIdCounter;
    /**
     * Maps a conversation cid to its notification id; it is read and written only in the
     * EventPushMessage handler, which runs on the main thread.
     */
    private static Map<String, Integer> notificationIds = new HashMap<>();

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that creates
     * the service, which for a Service is the main thread.
     */
    private MainHandler handler = new MainHandler();
    /**
     * Stays null unless the delayed check in onCreate finds sensor type 2, which is why onDestroy
     * tests it before unregistering.
     */
    private StepCounterReceiver stepCounterReceiver;

    /**
     * Set only on Android N and later, so it is null on older versions.
     */
    private NetWorkReciver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets the onEvent and onEventMainThread methods below receive events;
        // onDestroy must unregister the service or the bus keeps a reference to it.
        EventBus.getDefault().register(this);
        // Cancels any restart alarm left by an earlier onDestroy, since the service is now running
        // again.
        cancelAutoStartService(this);
        // Passing true for notifyForDescendants means a change to any single contact row also
        // reaches mObserver.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        // On N and later, only a receiver registered at runtime gets CONNECTIVITY_ACTION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkReceiver = new NetWorkReciver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
        ScheduleManager.getInstance().attach(this);
        // If onDestroy runs within these two seconds, removeCallbacksAndMessages(null) drops this
        // runnable, so no receiver is registered on a destroyed service.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int sensorType = PrefsStore.getGlobalInstance().getInt("step_sensor_type");
                if (sensorType == 2) {
                    stepCounterReceiver = new StepCounterReceiver();
                    registerReceiver(stepCounterReceiver, new IntentFilter("com.belrebex.qoffice.biz.step.counter"));
                }
            }
        }, 2000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // TextUtils.isEmpty treats null and "" alike, so a missing token also triggers the logout
        // notice.
        String token = AccountManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            clearLoginSession();
        }

        EventLogger.uploadCachedEvents();
        // The what-1 case removes any pending 1 before it re-posts itself, so repeated start
        // commands restart the ten-minute cycle instead of stacking parallel loops.
        handler.sendEmptyMessage(1);

        return super.onStartCommand(intent, START_NOT_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Restart on next 5 sec
        startServiceAutomaticAfterClosed(this, 5);
        getContentResolver().unregisterContentObserver(mObserver);
        // Clears the what-0 sync, the what-1 loop and the delayed receiver runnable in one call,
        // so none of them runs after destruction.
        this.handler.removeCallbacksAndMessages(null);
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the null checks are required.
        if(stepCounterReceiver!=null){
            unregisterReceiver(stepCounterReceiver);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * An incoming call cancels a pending debounced contact sync, and nothing reschedules it here.
     */
    public void onEvent(EventCall eventCall) {
        this.handler.removeMessages(0);
   }

    private void clearLoginSession() {
        AccountManager.getInstance().sendLogoutNotice();
    }

    public static void cancelAutoStartService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createServicePendingIntent(context));
    }

    /**
     * RTC_WAKEUP uses wall-clock time and wakes the device; for example, intervalInSeconds 5 sets
     * the alarm at now + 5000 ms. From API 19 the system may deliver set() alarms late.
     */
    public static void startServiceAutomaticAfterClosed(Context context, int intervalInSeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND, intervalInSeconds);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), createServicePendingIntent(context));
    }

    /**
     * Both scheduling and cancelling build their PendingIntent here, with request code 0 and an
     * explicit intent for this service; FLAG_CANCEL_CURRENT cancels any existing equal
     * PendingIntent before it makes a new one.
     */
    private static PendingIntent createServicePendingIntent(Context context) {
        return PendingIntent.getService(context, 0, new Intent(context, YoubanService.class), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Every Throwable is swallowed, so a refused start, such as a background start on Android O
     * and later, gives the caller no signal.
     */
    public static void startService(Context context) {
        try {
            context.startService(new Intent(context, YoubanService.class));
        } catch (Throwable e) {
        }
    }

    /**
     * As an inner class it reaches the service's handler field and methods directly and holds an
     * implicit reference to the service.
     */
    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by mObserver ten seconds after the last contact change.
                case 0:
                    flushPendingData();
                    break;
                case 1:
                    startPedometerService();
                    saveCheckTime();
                    // Removing first keeps at most one pending what-1 message even when
                    // onStartCommand has also sent one.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, CHECK_INTERVAL);
                    break;
            }
        }
        
        private void flushPendingData(){
            AppContext.getInstance().getContactManager().syncContacts(false, null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Example: the counter starts at 0, so the first call returns 1; once it reaches MAX_VALUE -
     * 100, the next call resets it to 100 and returns 101, so returned ids stay between 1 and
     * MAX_VALUE - 100.
     */
    public static int getNotificationId() {
        notificationIdCounter = notificationIdCounter >= Integer.MAX_VALUE - 100 ? 100 : notificationIdCounter;
        notificationIdCounter++;
        return notificationIdCounter;
    }

    public ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Debounce: each change drops the pending sync and re-posts it, so a burst of contact
            // edits yields one sync ten seconds after the last edit.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10000);
        };
    };

    public void onEventMainThread(EventPushMessage event) {
        PrefsStore prefsStore = PrefsStore.getInstance();

        // A non-empty clearCid means only "cancel this conversation's notification"; a cid without
        // a stored id is ignored.
        if (!TextUtils.isEmpty(event.clearCid)) {
            if (notificationIds.containsKey(event.clearCid)) {
                NotificationHelper.getNotificationManager().cancel(notificationIds.get(event.clearCid));
                notificationIds.remove(event.clearCid);
            }
        } else {
            MessageVo vo = event.messageVo;
            // Notifies only when every check passes: the message exists, its type is not 9 unless
            // its status is 91, its cid is not "19999", NewMsgAlert is absent or true (so alerts
            // default to on), and do-not-disturb is either off or allows alerts now.
            if (vo != null && (vo.type != 9 || vo.getStatus() == 91) &&
                    !vo.cid.equals("19999") && (!prefsStore.contains("NewMsgAlert") || prefsStore.getBoolean("NewMsgAlert"))

                    && !(AppContext.getInstance().getDisturbManager().isDisturbEnabled() && !AppContext.getInstance().getDisturbManager().canAlertNow())) {
                Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(vo.cid);
                // A loaded conversation decides muting itself: for type 2 a muted chat still
                // alerts for bida messages or special-care senders, for type 1 only for bida
                // messages.
                if (conversation != null) {
                    if (event.conversationType == 2) {
                        if (conversation.isMute()
                                && !vo.isBida
                                && !AppContext.getInstance().getSpecialCareManager().contains(vo.sendId)) {
                            return;
                        }
                    } else if (event.conversationType == 1) {
                        if (conversation.isMute()
                                && !vo.isBida) {
                            return;
                        }
                    }
                } else {
                    // Without a loaded conversation, type 1 falls back to stored settings, where a
                    // null isMute counts as not muted, and type 2 looks up the group, whose cid
                    // must parse as a long.
                    if (event.conversationType == 1) {
                        ConversationSettings settings = AppContext.getInstance().getConversationManager().getConversationSettings(vo.cid);
                        if (settings != null && settings.getIsMute() != null && settings.getIsMute() && !vo.isBida) {
                            return;
                        }
                    } else if (event.conversationType == 2) {
                        GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(vo.cid));
                        if (groupVo != null
                                && groupVo.isNotification
                                && !vo.isBida
                                && !AppContext.getInstance().getSpecialCareManager().contains(vo.sendId)) {
                            return;
                        }

                    }

                }


                String message;
                String title;
                final Intent i = createMainIntent();
                title = event.title;
                int notificationId;
                // Summary mode, used only when NewMsgDetail is explicitly false: one shared
                // NOTIID_CHAT counts unmuted conversations with unread messages, e.g. unread
                // counts 2, 0 and 5 give chatCount 2 and msgCount 7.
                if (prefsStore.contains("NewMsgDetail") && !prefsStore.getBoolean("NewMsgDetail")) {
                    notificationId = NOTIID_CHAT;
                    int chatCount = 0;
                    int msgCount = 0;
                    List<Conversation> conversations = AppContext.getInstance().getConversationManager().getConversations();
                    if (conversations != null && conversations.size() > 0) {
                        for (Conversation conv : conversations) {
                            if (!conv.isMute()) {
                                if (conv.getUnreadCount() > 0) {
                                    chatCount++;
                                    msgCount += conv.getUnreadCount();
                                }
                            }
                        }
                        title = getString(R.string.app_name);
                    }

                    // With nothing unread in unmuted conversations, no notification is posted at
                    // all.
                    if (msgCount == 0 || chatCount == 0) {
                        return;
                    }

                    message = getString(com.belrebex.base.R.string.notification_text, chatCount, msgCount);
                    i.putExtra("launch_type", 3);

                } else {
                    // Reusing the stored id makes each new message in a conversation replace its
                    // earlier notification.
                    Integer id = notificationIds.get(vo.cid);
                    if (id == null) {
                        id = getNotificationId();
                        notificationIds.put(vo.cid, id);
                    }

                    notificationId = id;
                    // Security conversations hide the content: the title gets a prefix and the
                    // text is a generic string.
                    if (event.isSecurity) {
                        title = getString(com.belrebex.base.R.string.security_pre) + title;
                        message = getString(com.belrebex.base.R.string.notification_new_one);
                    } else {
                        String msg;
                        if(vo.isBida){
                           msg = getString(com.belrebex.base.R.string.message_bida)+ CoreHelper.getPushContent(vo);
                        } else {
                            msg = CoreHelper.getPushContent(vo);
                        }

                        // Prefix order matters: a bida group message that mentions the user
                        // becomes at_you + "name: " + bida + content, and the @ prefix wins over
                        // the reply prefix.
                        if (event.conversationType == 2) {
                            msg = vo.name + ": " + msg;
                        }
                        if(event.isAt) {
                            msg = getString(com.belrebex.base.R.string.at_you) + msg;
                        }else if(event.isReply) {
                            msg = getString(com.belrebex.base.R.string.reply_you) + msg;
                        }
                        message = msg;
                    }
                    // The count suffix appears only for more than one unread message, e.g.
                    // unreadCount 3.
                    if (event.unreadCount > 1) {
                        title = title + "(" + getString(com.belrebex.base.R.string.chat_new_count, String.valueOf( event.unreadCount )) + ")";
                    }

                    i.putExtra("cid", vo.cid);
                    i.putExtra("type", event.conversationType);
                    // Uses the raw event title, without the security prefix or the unread-count
                    // suffix added above.
                    i.putExtra("chatname", event.title);
                    // Jump extras are added only when the assistant message asks to jump and has a
                    // non-empty action.
                    if (vo instanceof AssistantMessageVo && vo.isJump) {
                        AssistantVo assistantVo = ((AssistantMessageVo) vo).assistantVo;
                        if (assistantVo != null) {
                            String action = assistantVo.getAction();
                            if (!TextUtils.isEmpty(action)) {
                                i.putExtra("jump", true);
                                i.putExtra("action", assistantVo.getAction());
                            }
                        }
                    }

                    // For cid 10107 the action extra is set whenever an assistant record exists,
                    // even if it is empty or isJump is false.
                    if (vo.cid.equals("10107") && vo instanceof AssistantMessageVo) {
                        AssistantVo assistantVo = ((AssistantMessageVo) vo).assistantVo;
                        if (assistantVo != null) {
                            i.putExtra("action", assistantVo.getAction());
                        }
                    }

                    i.putExtra("launch_type", 1);
                }
                // Chat notifications always alert, because this helper passes alert true.
                showNotificationWithSubtitle(i, notificationId, title, message);
            }
        }
    }

    public void onEventMainThread(EventDiskPush event) {
          // Only event type 10005 produces a notification; other disk events are ignored.
          if (event.type == 10005) {
              String msg = getString(com.belrebex.base.R.string.disk_file_share_push2);
              final Intent i = createMainIntent();
              i.putExtra("file_share", true);
              i.putExtra("launch_type", 8);
              showNotificationWithId(i, NOTIID_DISK, msg);
          }
    }

    public void onEventMainThread(EventMail event) {
        // The empty domain makes showNotification fall back to the app name as the title.
        String domain = "";
        final Intent i = createMainIntent();
        i.putExtra("launch_type", 12);
        String msg = "";
        boolean alert = false;
        // Type 4 alerts, types 7, 8 and 9 post silently, 8 and 10 also refresh the send state, 10
        // posts nothing, and any other type is ignored; all posts share NOTIID_MAIL, so each
        // replaces the last.
        switch (event.type) {
        case 4:
            msg = getString(com.belrebex.base.R.string.send_failure_subject);
            alert = true;
            break;
        case 7:
            msg = getString(com.belrebex.base.R.string.mail_send_success);
            break;
        case 8:
            msg = getString(com.belrebex.base.R.string.mail_send_success);
            refreshMailState();
            break;
        case 9:
            msg = getString(com.belrebex.base.R.string.notification_bg_send_title);
            break;
        case 10:
            refreshMailState();
            return;
        default:
            return;
        }
        showNotification(i, NOTIID_MAIL, domain, msg, alert);
    }

    private void refreshMailState(){
        // The refresh happens only while conversation "3" is loaded.
        if(AppContext.getInstance().getConversationManager().getConversation("3")!=null) {
            MailManager.getInstance().updateSendNotification();
        }
    }

    public void onEventMainThread(EventVote event) {
        // Each vote invite takes a fresh counter id, so invites pile up instead of replacing each
        // other.
        if (event.type == 10008) {
            String msg = getString(com.belrebex.base.R.string.vote_invite2, event.createName);
            final Intent i = createMainIntent();
            i.putExtra("launch_type", 7);
            i.putExtra("voteId", event.voteId);
            showNotificationText(i, msg);
        }
    }

    public void onEventMainThread(EventRolodexNotify event) {
        // Handled only when open app "8" is enabled; any code other than "200" counts as a
        // failure, and success and failure have separate fixed ids.
        if(AppContext.getInstance().getOpenAppManager().isEnabled("8")) {
            String code = event.code;
            String identifyId = event.cardId;
            final Intent i = createMainIntent();
            if (code.equals("200")) {
                i.putExtra("launch_type", 9);
                showNotificationWithId(i, NOTIID_ROLODEX_SUCCESS, getString(com.belrebex.base.R.string.identification_succeed));
            } else {
                i.putExtra("launch_type", 10);
                showNotificationWithId(i, NOTIID_ROLODEX_FAIL, getString(com.belrebex.base.R.string.identification_failure));
            }
        }
    }

    public void onEventMainThread(EventMailPush event) {
        AppLogger.logObject("EventMailPush", "event.bean:" + event.bean);
        // The latest mail is stored before the inbox sync starts; this event posts no notification
        // itself.
        MailSyncScheduler.getInstance().setLatestMail(event.bean);
        MailSyncScheduler.getInstance().syncInbox();
    }

    public void onEventMainThread(EventNewFriend event) {
        String msg = event.msg;
        final Intent i = createMainIntent();
        i.putExtra("launch_type", 13);
        // A fresh id per event keeps each new-friend notification separate.
        showNotificationWithSubtitle(i, getNotificationId(), getString(com.belrebex.base.R.string.my_new_friend), msg);
    }

    public void onEventMainThread(EventBeforeCall event) {
        String msg = event.content;
        final Intent i = createMainIntent();
        i.putExtra("launch_type", 5);
        showNotificationWithId(i, getNotificationId(), msg);
    }

    private void showNotificationText(Intent i, String text) {
        showNotificationWithSubtitle(i, getNotificationId(), "", text);
    }

    private void showNotificationWithId(Intent i, int id, String subtitle) {
        showNotificationWithSubtitle(i, id, "", subtitle);
    }

    private void showNotification(Intent i, int id, String title, String message, boolean alert) {
        // Callers pass "" for most titles, so this fallback supplies the app name.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        // PendingIntents match by intent equality, and each intent carries a random action from
        // createMainIntent, so every notification keeps its own extras instead of
        // FLAG_UPDATE_CURRENT overwriting a shared one.
        PendingIntent pi = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showNotification(id, NotificationHelper.buildNotification(pi, com.belrebex.uban.R.mipmap.logo, null,
                title, title, message, alert));
    }

    private void showNotificationWithSubtitle(Intent i, int id, String title, String message) {
        showNotification(i, id, title, message, true);
    }

    private Intent createMainIntent() {
        final Intent i = new Intent(this, MainActivity.class);
        // The random action makes each intent distinct, so its PendingIntent cannot match another
        // notification's.
        i.setAction(UUID.randomUUID().toString());
        // NEW_TASK is required to start an activity from a Service context; CLEAR_TOP brings an
        // existing MainActivity forward and clears activities above it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    private void startPedometerService(){
        // Only sensor type 1 starts PedometerService here, and a missing value reads as -1, so
        // nothing starts; type 2 is handled by the receiver set up in onCreate.
        int sensorType = PrefsStore.getGlobalInstance().getIntOrDefault("step_sensor_type", -1);
        if (sensorType == 1) {
            // The flag defaults to true, so the service starts only after pedometerpause has been
            // stored as false.
            boolean pedometerPause = PrefsStore.getInstance().getBooleanOrDefault("pedometerpause", true);
            if (!pedometerPause
                    && !DensityUtil.isServiceRunning(YoubanService.this, PedometerService.class.getName())) {
                try {
                    startService(new Intent(this, PedometerService.class));
                } catch (Exception e) {
                }
            }
        }
    }

    //保存轮询时的时间点
    private void saveCheckTime(){
        // elapsedRealtime counts from boot, so the stored value compares only with readings taken
        // during the same boot.
        PrefsStore.getInstance().putLongNow("check_isExists",SystemClock.elapsedRealtime());
    }
}
