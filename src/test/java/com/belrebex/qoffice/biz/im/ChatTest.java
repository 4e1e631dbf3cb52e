package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Single chat between seeded users: Wang Fang (13800000002) runs the app; the other user (Chen Li,
 * Zhao Min) is the other phone, talking to the server replacement at the protocol level. Each test
 * talks with another colleague: the app keeps its conversations in memory across a sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // the main screen asks for the contacts at start; the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        // the app's own local sign-out, so that the next test's login starts clean
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A text pushed while the message tab is shown becomes a conversation with an unread count
     * of 1; opening it shows the text and clears the count, and the reply typed there reaches
     * the sender.
     */
    @Test
    public void pushedTextShowsUnreadAndReplyReachesSender() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", "Lunch at noon?");
            TestHost.idle(1500);

            View row = row(main, "Chen Li");
            assertEquals("Lunch at noon?", text(row, R.id.conversation_item_message));
            TextView unread = (TextView) row.findViewById(R.id.unread_message_count);
            assertEquals(View.VISIBLE, unread.getVisibility());
            assertEquals("1", unread.getText().toString());

            ListView list = (ListView) main.findViewById(android.R.id.list);
            shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
            Activity chat = TestHost.follow(main, 3000);
            TestHost.idle(1000);
            assertEquals("Chen Li", text(chat.getWindow().getDecorView(), R.id.chat_detail_title));
            assertNotNull(message(chat, "Lunch at noon?"));

            ((EditText) chat.findViewById(R.id.chat_detail_text)).setText("Yes, see you");
            chat.findViewById(R.id.chat_detail_send).performClick();
            TestHost.idle(1500);
            assertNotNull(message(chat, "Yes, see you"));

            List<OfflineMsgRecord> received = chen.unread("100002");
            assertEquals(1, received.size());
            ImMessage reply = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), reply));
            assertEquals("Yes, see you", new String(reply.getMessage(), "UTF-8"));

            chat.findViewById(R.id.back).performClick();
            TestHost.idle(500);
            row = row(main, "Chen Li");
            assertEquals("Yes, see you", text(row, R.id.conversation_item_message));
            assertEquals(View.GONE, row.findViewById(R.id.unread_message_count).getVisibility());
        }
    }

    /** A text sent while the user is away comes in with the offline messages at login. */
    @Test
    public void textSentWhileAwayArrivesAtLogin() throws Exception {
        try (ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            zhao.sendText("100002", "Zhao Min", "Report is on the disk");
        }
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1500);
        View row = row(main, "Zhao Min");
        assertEquals("Report is on the disk", text(row, R.id.conversation_item_message));
        assertEquals("1", text(row, R.id.unread_message_count));
    }

    /** The conversation list's row with that name. */
    public static View row(Activity main, String name) {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View title = child.findViewById(R.id.conversation_item_name);
            if (title instanceof TextView && name.equals(((TextView) title).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no conversation " + name + " in\n" + TestHost.texts(main));
    }

    /**
     * The chat's bubble showing that text, scrolled to (the chat keeps its history, which may
     * hold more than the screen shows); null when the chat holds no such message.
     */
    public static View message(Activity chat, String text) throws InterruptedException {
        ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.chat_list)).findViewById(android.R.id.list);
        if (list == null) {
            list = firstList((ViewGroup) chat.findViewById(R.id.chat_list));
        }
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageVo && text.equals(((MessageVo) item).content)) {
                list.setSelection(i);
                TestHost.idle(100);
                return ShareTest.find(list, text);
            }
        }
        return null;
    }

    private static ListView firstList(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
        }
        throw new AssertionError("no message list");
    }

    static String text(View parent, int id) {
        View view = parent.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }
}
