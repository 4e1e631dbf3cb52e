/*
 * Drives two forwarding paths through the app as Wang Fang and checks each one on screen and at
 * the receiving peer. The first is a text ACTION_SEND intent sent straight to
 * CommonRedirectActivity; the second is the Forward entry of a long-pressed message. Both paths
 * end in chooseChat, which clicks the target chat's row and confirms the dialog. What the peer got
 * is then read back with ImPeer.unread and decoded by text(). Each test has its peers send before
 * login, which puts the chats to pick in the app. The find, longPress and pick helpers are
 * package-visible for other tests.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forwarding into a chat: text shared from another app (ACTION_SEND to CommonRedirectActivity),
 * and a message forwarded from one chat to another. Wang Fang (13800000002) runs the app; the
 * colleagues are protocol-level peers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // the main screen asks for the contacts at start; the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /** Text shared from another app goes, after the chat is chosen and confirmed, to that colleague. */
    @Test
    public void textSharedFromAnotherAppReachesTheChosenChat() throws Exception {
        // This message gives the app a chat with Chen Li, which the chooser can then offer.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", "Send me the link");
            Activity main = TestHost.login("13800000002", "wang1234");
            TestHost.idle(500);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "https://example.org/q3-report");
            // setClass makes the intent explicit, so buildActivity launches exactly this activity
            // with the share extras.
            share.setClass(main, CommonRedirectActivity.class);
            // Robolectric's setup() takes the activity through create, start and resume, so its
            // redirect to the chooser happens here.
            Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, share).setup().get();
            Activity select = TestHost.follow(redirect, 3000);
            Activity chat = chooseChat(select, "Chen Li");
            TestHost.idle(1500);
            assertNotNull(ChatTest.message(chat, "https://example.org/q3-report"));

            // 100002 is Wang Fang's id, the sender here. Exactly one record shows the shared text
            // was sent once and not repeated.
            List<OfflineMsgRecord> received = chen.unread("100002");
            assertEquals(1, received.size());
            assertEquals("https://example.org/q3-report", text(received.get(0)));
        }
    }

    /** A received message forwarded from its chat (long press, Forward) reaches the other chat. */
    @Test
    public void messageForwardedFromOneChatReachesAnother() throws Exception {
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234");
             ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            // Zhao's message puts Zhao Min's chat on the chooser; Chen's message is the one that
            // gets forwarded.
            zhao.sendText("100002", "Zhao Min", "Any news from Chen?");
            chen.sendText("100002", "Chen Li", "Minutes of Monday attached");
            Activity main = TestHost.login("13800000002", "wang1234");
            main.findViewById(R.id.tab_message).performClick();
            TestHost.idle(1000);
            ListView list = (ListView) main.findViewById(android.R.id.list);
            View row = row(main, "Chen Li");
            // performItemClick takes an adapter position, but indexOfChild counts only the rows on
            // screen, so the first visible position is added.
            shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
            Activity chat = TestHost.follow(main, 3000);
            TestHost.idle(1000);

            longPress(ChatTest.message(chat, "Minutes of Monday attached"));
            TestHost.idle(300);
            pick(ShadowDialog.getLatestDialog(), chat.getString(com.belrebex.base.R.string.forward));
            Activity select = TestHost.follow(chat, 3000);
            Activity zhaoChat = chooseChat(select, "Zhao Min");
            TestHost.idle(1500);
            assertNotNull(ChatTest.message(zhaoChat, "Minutes of Monday attached"));

            // Zhao's own message went to Wang, so the only record from 100002 can be the forward.
            List<OfflineMsgRecord> received = zhao.unread("100002");
            assertEquals(1, received.size());
            assertEquals("Minutes of Monday attached", text(received.get(0)));
        }
    }

    /** On the chat chooser: the chat's row, then Send in the confirmation; the chat opened. */
    private static Activity chooseChat(Activity select, String name) throws Exception {
        ListView list = (ListView) select.findViewById(android.R.id.list);
        // find returns the text view inside the row. The loop climbs to the list's direct child,
        // the only level indexOfChild knows.
        View row = find(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
        TestHost.idle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog must name the chosen chat before Send is pressed.
        assertEquals(name, ((TextView) find(confirm.getWindow().getDecorView(), name)).getText().toString());
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        return TestHost.follow(select, 3000);
    }

    /** The first visible text view under root showing text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A long press where the app listens for it: the view or the nearest parent that takes it. */
    static void longPress(View view) {
        // performLongClick returns false where no handler takes the press, so the loop climbs
        // until a parent handles it.
        while (!view.performLongClick()) {
            view = (View) view.getParent();
        }
    }

    /** Picks the entry of a list dialog. */
    static void pick(Dialog dialog, String entry) {
        // Entries are matched on String.valueOf of each adapter item. A label that is not present
        // fails the test with an AssertionError.
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the dialog");
    }

    private static ListView findList(View root) {
        // This returns the first ListView found depth-first, or null if there is none.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(OfflineMsgRecord record) throws Exception {
        ImMessage message = new ImMessage();
        // The record's bytes must unpack into an ImMessage; the text is read back as UTF-8, the
        // encoding ImPeer.sendText uses.
        assertTrue(MessagePacker.unpack(record.getMsg(), message));
        return new String(message.getMessage(), "UTF-8");
    }
}
