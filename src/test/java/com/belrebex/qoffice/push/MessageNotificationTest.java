/*
 * Checks the notifications YoubanService raises for chat messages that arrive over the live
 * connection while the chat is not open, and that starting the service keeps the signed-in
 * connection. login signs in, starts the service the way Android would from the intent the app
 * queued, and waits until the stub server can push to the user. It then shows the message tab and
 * zeroes leftover unread counts so that earlier tests don't inflate the counts. Stub peers send
 * messages, and awaitNotification polls the shadow NotificationManager for a matching text.
 */
package com.belrebex.qoffice.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.component.aace.NodeDispatcher;
import com.belrebex.component.aace.callback.ConnectionCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.SettingTest;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat messages that come in over the connection while their chat isn't open: the keep-alive
 * service (started by the main screen) notifies them, one notification a conversation, or one
 * summary when the message text is not to be shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    private StubServer server;
    private Application app;
    /**
     * Set by startService, and destroyed in tearDown when a test started it.
     */
    private ServiceController<YoubanService> service;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        PrefsStore.getInstance().putBooleanNow("NewMsgDetail", true);
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aMessageIsNotifiedWithItsSenderAndOpensTheChat() throws Exception {
        MainActivity main = login();
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", "Lunch at noon?");
            chen.sendText("100002", "Chen Li", "Canteen or out?");
            Notification notification = awaitNotification("Canteen or out?");
            // The title is the sender's name followed, in parentheses, by chat_new_count formatted
            // with 2, one for each message sent.
            assertEquals("Chen Li(" + app.getString(R.string.chat_new_count, "2") + ")",
                    notification.extras.getString(Notification.EXTRA_TITLE));

            // Tapping the notification opens MainActivity with the sender's id 100001 as cid and
            // launch_type 1.
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("100001", open.getStringExtra("cid"));
            assertEquals(1, open.getIntExtra("launch_type", 0));
        }
    }

    @Test
    public void withoutTheTextOneSummaryCountsTheChatsAndMessages() throws Exception {
        MainActivity main = login();
        Activity alerts = SettingTest.openFromSettings(main, R.id.new_msg_setting_layout);
        CompoundButton detail = alerts.findViewById(R.id.switch_btn_new_msg_detail);
        detail.performClick();
        // Pausing the settings screen takes it through the same step as leaving it, before any
        // message arrives.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(alerts);
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234");
             ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            // A second apart, as people write: each conversation is on the app's list before the next.
            chen.sendText("100002", "Chen Li", "Lunch at noon?");
            awaitListed("100001");
            zhao.sendText("100002", "Zhao Min", "Report is on the disk");
            awaitListed("100003");
            zhao.sendText("100002", "Zhao Min", "Page 3 please");
            // Two chats, 100001 and 100003, and three messages in all, so the summary text is
            // notification_text formatted with 2 and 3.
            Notification notification = awaitNotification(app.getString(R.string.notification_text, 2, 3));
            assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
            // The summary is posted in place of per-conversation notifications, so exactly one is
            // shown.
            assertEquals(1, notifications().size());
        }
    }

    @Test
    public void theServiceStartKeepsTheSignedInUsersConnection() throws Exception {
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1000);
        final AtomicInteger lost = new AtomicInteger();
        // Counts disconnects from here on; starting the service must cause none.
        NodeDispatcher.getInstance().register(new ConnectionCallback() {
            @Override
            public void onDisconnect() {
                lost.incrementAndGet();
            }
        });
        startService();
        TestHost.idle(1000);
        assertEquals(0, lost.get());
        // The stub server reports one connection reached for 100002, so the session is still there
        // after the service start.
        assertEquals(1, server.push("100002", "Probe", "ping", new byte[0]));
    }

    /** Wang Fang signs in; Android runs the keep-alive service the main screen starts. */
    private MainActivity login() throws InterruptedException {
        MainActivity main = (MainActivity) TestHost.login("13800000002", "wang1234");
        startService();
        // The app's connection is logged in (a push to no interface of the app reaches the
        // logged-in connections).
        TestHost.idle(1000);
        // Polls up to 50 times, 100 ms apart, until a probe push to 100002 reaches at least one
        // connection.
        for (int i = 0; i < 50 && server.push("100002", "Probe", "ping", new byte[0]) == 0; i++) {
            TestHost.idle(100);
        }
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // The conversations that earlier tests left unread (the app keeps them in memory) are read.
        ConversationManager conversations = AppContext.getInstance().getConversationManager();
        // Iterates a copy so the loop is unaffected if zeroing a count changes the manager's list.
        for (Conversation conversation : new ArrayList<>(conversations.getConversations())) {
            if (conversation.getUnreadCount() > 0) {
                conversations.updateUnreadCount(conversation.getCid(), conversation.getType(), 0);
            }
        }
        return main;
    }

    private void startService() {
        Intent started;
        // Skips every queued start that is not YoubanService; if none is queued, the loop ends on
        // null and the assertion fails.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(YoubanService.class.getName())) {
            // other services the app started on the way
        }
        assertNotNull(started);
        // Builds the service from the app's own intent and runs onCreate and onStartCommand with
        // flags 0 and start id 1, as Android would.
        service = Robolectric.buildService(YoubanService.class, started).create().startCommand(0, 1);
    }

    /**
     * Polls up to 50 times, 100 ms apart, for the conversation with this cid to have unread
     * messages, then idles 500 ms more; fails after about 5 s.
     */
    private static void awaitListed(String cid) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            TestHost.idle(100);
            for (Conversation conversation : AppContext.getInstance().getConversationManager().getConversations()) {
                if (cid.equals(conversation.getCid()) && conversation.getUnreadCount() > 0) {
                    TestHost.idle(500);
                    return;
                }
            }
        }
        throw new AssertionError("no conversation " + cid);
    }

    /**
     * Compares every posted notification's EXTRA_TEXT with text, up to 50 times 100 ms apart; on
     * failure, the error lists the texts that were shown.
     */
    private Notification awaitNotification(String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Notification notification : notifications()) {
                CharSequence shown = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
                if (shown != null && text.equals(shown.toString())) {
                    return notification;
                }
            }
            TestHost.idle(100);
        }
        StringBuilder seen = new StringBuilder();
        for (Notification notification : notifications()) {
            seen.append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        throw new AssertionError("no notification \"" + text + "\" in\n" + seen);
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
