package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.AckMessage;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatTest.row;
import static com.belrebex.qoffice.biz.im.ChatTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages pushed to an open chat, and read receipts: Wang Fang (13800000002) runs the app, Chen
 * Li and Wu Lei are protocol-level peers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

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

    /**
     * A message that asks for a receipt is reported read when its chat is opened: the sender
     * gets the receipt (status 2) for that message; one that asks none gets no receipt.
     */
    @Test
    public void messageAskingReceiptIsReportedReadWhenOpened() throws Exception {
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            long asked = chen.send("100002", 1, packed("Chen Li", "Please confirm the budget"), true);
            Activity main = TestHost.login("13800000002", "wang1234");
            Activity chat = open(main, "Chen Li");
            assertNotNull(ChatTest.message(chat, "Please confirm the budget"));
            chen.send("100002", 1, packed("Chen Li", "No need to answer"), false);
            TestHost.idle(1500);

            List<OfflineMsgRecord> receipts = chen.unread("100002");
            assertEquals(1, receipts.size());
            assertEquals(2, receipts.get(0).getMsgType());
            AckMessage receipt = new AckMessage();
            assertTrue(MessagePacker.unpack(receipts.get(0).getMsg(), receipt));
            assertEquals(asked, receipt.getMsgId());
            assertEquals(2, receipt.getStatus());
        }
    }

    /**
     * A message that comes while its chat is open goes into the chat and leaves no unread count;
     * one from another colleague meanwhile counts unread on the list.
     */
    @Test
    public void messageWhileChatIsOpenGoesIntoIt() throws Exception {
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234");
             ImPeer wu = new ImPeer(server, "13800000007", "wulei123", "860000000000777")) {
            chen.sendText("100002", "Chen Li", "Are you in today?");
            Activity main = TestHost.login("13800000002", "wang1234");
            Activity chat = open(main, "Chen Li");
            chen.sendText("100002", "Chen Li", "And the travel plan");
            wu.sendText("100002", "Wu Lei", "Expense report please");
            TestHost.idle(1500);
            assertNotNull(ChatTest.message(chat, "And the travel plan"));
            assertNull(ChatTest.message(chat, "Expense report please"));

            chat.findViewById(R.id.back).performClick();
            TestHost.idle(500);
            View chenRow = row(main, "Chen Li");
            assertEquals("And the travel plan", text(chenRow, R.id.conversation_item_message));
            assertEquals(View.GONE, chenRow.findViewById(R.id.unread_message_count).getVisibility());
            assertEquals("1", text(row(main, "Wu Lei"), R.id.unread_message_count));
        }
    }

    /** Message tab, the conversation's row, its chat. */
    private static Activity open(Activity main, String name) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        View row = row(main, name);
        shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
        Activity chat = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        return chat;
    }

    /** A plain text as the app packs one. */
    private static byte[] packed(String sender, String text) throws Exception {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName(sender);
        message.setSeqId(System.currentTimeMillis());
        message.setMessage(text.getBytes("UTF-8"));
        return MessagePacker.pack(message);
    }
}
