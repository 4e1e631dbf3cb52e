/*
 * Checks push handling against the stub server. At login, the regid the push SDK cached, which
 * starts with stub-, is uploaded as a device token with push type 4. A delivered chat push becomes
 * a notification that opens the chat, and none is posted when the new-message alert setting is
 * off. A destroyed YoubanService schedules its own restart. push drives the whole path by hand: it
 * delivers through PushAgent, finds and runs the UmengPushService start the app queued, and reads
 * the notification posted under PUSH_NOTIFICATION.
 */
package com.belrebex.qoffice.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.SettingTest;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the device's token on the server, a pushed chat message as a notification, the keep-alive service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * push reads only the notification under this id, so anything posted under another id is not
     * seen.
     */
    private static final int PUSH_NOTIFICATION = 2147483641;
    /**
     * The custom field is itself JSON, escaped once more inside the outer body; it names sender
     * 100002, and title and text are what the notification must show.
     */
    private static final String CHAT_PUSH = "{\"body\":{\"ticker\":\"Wang Fang: lunch?\",\"title\":\"Wang Fang\","
            + "\"text\":\"lunch?\",\"custom\":\"{\\\"type\\\":1,\\\"from\\\":\\\"100002\\\",\\\"name\\\":\\\"Wang Fang\\\"}\"}}";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Restores the new-message alert setting that the alerts-off test turns off.
        PrefsStore.getInstance().putBooleanNow("NewMsgAlert", true);
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void theDevicesPushTokenIsUploadedAtLogin() throws Exception {
        String regId = PrefsStore.getCache().readString("umeng_push_regid");
        // The regid is cached before any login; the assertion message shows it if the prefix
        // differs.
        assertTrue(regId, regId.startsWith("stub-"));
        TestHost.login("13800000001", "chen1234");
        Store.UserState state = server.store().state("100001");
        for (int i = 0; i < 50 && !state.devTokens.containsKey(regId); i++) {
            TestHost.idle(100);
        }
        assertEquals(4, state.devTokens.get(regId).pushType);
    }

    @Test
    public void aPushedChatMessageIsNotifiedAndOpensTheChat() throws Exception {
        TestHost.login("13800000001", "chen1234");
        Notification notification = push(CHAT_PUSH);
        assertNotNull(notification);
        assertEquals("Wang Fang", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("lunch?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Launching MainActivity with the notification's saved intent makes it start
        // ChatDetailActivity next.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void noNotificationWhenNewMessageAlertsAreOffInTheSettings() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        Activity alerts = SettingTest.openFromSettings(main, R.id.new_msg_setting_layout);
        CompoundButton alert = alerts.findViewById(R.id.switch_btn_new_msg_alert);
        assertTrue(alert.isChecked());
        alert.performClick();
        // One click turns the alert switch off, and the pause takes the screen through leaving it
        // before the push.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(alerts);
        assertNull(push(CHAT_PUSH));
    }

    @Test
    public void theKeepAliveServiceComesBackFiveSecondsAfterItIsStopped() {
        long before = System.currentTimeMillis();
        Robolectric.buildService(YoubanService.class).create().destroy();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The trigger must fall between 4 s after the test began and 5 s after now; with the test
        // starting at T and this line at T+200 ms, that is T+4000 to T+5200.
        assertTrue(alarm.getTriggerAtMs() >= before + 4000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 5000);
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(YoubanService.class.getName(), restart.getComponent().getClassName());
    }

    /** The push SDK hands the message to the app's push service, which Android then runs: what it notifies. */
    private Notification push(String message) {
        // deliver hands the message to the SDK, which must queue a start of UmengPushService;
        // earlier queued starts are skipped until that one is found.
        PushAgent.getInstance(app).deliver(message);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(UmengPushService.class.getName())) {
            // other services the app started on the way
        }
        assertNotNull(started);
        Robolectric.buildService(UmengPushService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing was posted under that id, which the alerts-off test relies on.
        return shadowOf(manager).getNotification(PUSH_NOTIFICATION);
    }
}
