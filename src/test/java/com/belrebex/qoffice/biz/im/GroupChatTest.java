package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.component.aace.crypto.CryptoUtil;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import static com.belrebex.qoffice.biz.im.ChatTest.row;
import static com.belrebex.qoffice.biz.im.ChatTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group chats of the seeded organisation: Wang Fang (13800000002, Sales) runs the app; Chen Li
 * (13800000001, an admin) is the other phone at the protocol level.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** The organisation's message key 1 (stubserver/orgkeys.json). */
    private static final String ORG_KEY = "Wn4omFDQnfP5EUc8_W4RWyYD1-UUEFQ2EEFPTaM9F6k=";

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
     * In an organisation with message encryption on, a department group's text comes encrypted
     * with the organisation's key: the app fetches the key, shows the text decrypted, counts it
     * unread, and encrypts its reply with the same key.
     */
    @Test
    public void departmentGroupTextIsDecryptedAndReplyEncrypted() throws Exception {
        byte[] key = Base64.getUrlDecoder().decode(ORG_KEY);
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            long sales = chen.createDepartmentGroup(1001, 3);
            Activity main = TestHost.login("13800000002", "wang1234");
            main.findViewById(R.id.tab_message).performClick();
            TestHost.idle(500);
            // the group's making came with the offline group messages: one unread, its notice
            assertEquals("1", text(row(main, "Sales"), R.id.unread_message_count));
            assertEquals(main.getString(R.string.msg_create_group, "Chen Li"), text(row(main, "Sales"), R.id.conversation_item_message));
            chen.sendEncryptedText(sales, "Chen Li", "Quarterly targets are in", 1001, 1, key);
            TestHost.idle(1500);

            View row = row(main, "Sales");
            assertEquals("Chen Li: Quarterly targets are in", text(row, R.id.conversation_item_message));
            assertEquals("2", text(row, R.id.unread_message_count));

            ListView list = (ListView) main.findViewById(android.R.id.list);
            shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
            Activity chat = TestHost.follow(main, 3000);
            TestHost.idle(1000);
            assertNotNull(ChatTest.message(chat, "Quarterly targets are in"));
            ((EditText) chat.findViewById(R.id.chat_detail_text)).setText("Noted, thanks");
            chat.findViewById(R.id.chat_detail_send).performClick();
            TestHost.idle(1500);

            GroupMsgInfo sent = chen.groupMessages(sales, 1).get(0);
            assertEquals("100002", sent.getFromUserId());
            assertEquals(21, sent.getMsgType());
            assertFalse(new String(sent.getMsg(), "ISO-8859-1").contains("Noted"));
            EncMessage envelope = new EncMessage();
            assertTrue(MessagePacker.unpack(sent.getMsg(), envelope));
            assertEquals(1001, envelope.getOrgId());
            assertEquals(1, envelope.getKeyId());
            ImMessage reply = new ImMessage();
            assertTrue(MessagePacker.unpack(envelope.getContent(), reply));
            byte[] cipher = Base64.getUrlDecoder().decode(new String(reply.getMessage(), "US-ASCII").trim());
            assertEquals("Noted, thanks", new String(CryptoUtil.decrypt(cipher, key), "UTF-8"));
        }
    }


    /**
     * The group's creator opens its settings from the chat, whose controls are labelled in words,
     * renames it and posts its notice; the members see both from the server.
     */
    @Test
    public void creatorRenamesGroupAndPostsNotice() throws Exception {
        long group;
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            group = chen.createGroup("Launch team", "100002", "Wang Fang", "100003", "Zhao Min");
        }
        Activity settings = openSettings(TestHost.login("13800000001", "chen1234"), "Launch team");
        assertEquals("Launch team", text(settings.getWindow().getDecorView(), R.id.group_name));
        // the creator's controls say what they do, in words
        assertEquals("Report", text(settings.getWindow().getDecorView(), R.id.chat_judge));
        assertEquals("Transfer the group", text(settings.getWindow().getDecorView(), R.id.permission_move));
        assertEquals("", text(settings.getWindow().getDecorView(), R.id.cgd_change_creater));

        settings.findViewById(R.id.change_group_name).performClick();
        Activity rename = TestHost.follow(settings, 3000);
        ((EditText) rename.findViewById(R.id.group_name_text)).setText("  ");
        rename.findViewById(R.id.group_name_save).performClick();
        TestHost.idle(300);
        assertEquals(rename.getString(com.belrebex.base.R.string.group_name_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        ((EditText) rename.findViewById(R.id.group_name_text)).setText("Launch crew");
        rename.findViewById(R.id.group_name_save).performClick();
        TestHost.idle(1000);
        assertTrue(rename.isFinishing());
        assertEquals("Launch crew", text(settings.getWindow().getDecorView(), R.id.group_name));

        settings.findViewById(R.id.group_notice).performClick();
        Activity notice = TestHost.follow(settings, 3000);
        notice.findViewById(R.id.edit).performClick();
        ((EditText) notice.findViewById(R.id.content)).setText(" Stand-up at nine ");
        notice.findViewById(R.id.edit).performClick();
        TestHost.idle(1000);
        assertEquals("Stand-up at nine", text(notice.getWindow().getDecorView(), R.id.content_show));

        try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
            GroupInfo info = wang.group(group);
            assertEquals("Launch crew", info.getGroupName());
            assertEquals("Stand-up at nine", info.getGroupNotice());
        }
    }

    /**
     * Message tab "+", Start chat, two colleagues picked: the group is made under the name the
     * app gives it ("<my name>'s group") and its chat opens.
     */
    @Test
    public void groupIsMadeFromTheMemberPicker() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        main.findViewById(R.id.plus).performClick();
        TestHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Start chat");
        Activity picker = TestHost.follow(main, 3000);
        for (String colleague : new String[] {"Wang Fang", "Zhao Min"}) {
            picker.findViewById(R.id.search).performClick();
            ((EditText) picker.findViewById(R.id.et_search)).setText(colleague.split(" ")[0]);
            TestHost.idle(1500);
            Screens.clickRow(picker, colleague);
        }
        picker.findViewById(R.id.btn_confirm).performClick();
        Activity chat = TestHost.follow(picker, 3000);
        assertEquals(ChatDetailActivity.class, chat.getClass());
        try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
            GroupInfo group = wang.group(Long.parseLong(chat.getIntent().getStringExtra("cid")));
            assertEquals("Chen Li's group", group.getGroupName());
        }
    }

    /**
     * A member opens the settings of her department's group: its membership follows the
     * department, so the screen says so and offers no way to quit it.
     */
    @Test
    public void departmentGroupSettingsOfferNoQuit() throws Exception {
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.createDepartmentGroup(1001, 3);
        }
        Activity settings = openSettings(TestHost.login("13800000002", "wang1234"), "Sales");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.group_in).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.qiut_layout).getVisibility());
    }

    /** From the message tab: the group's row, its chat, and the chat's settings. */
    private static Activity openSettings(Activity main, String groupName) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        View row = row(main, groupName);
        shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
        Activity chat = TestHost.follow(main, 3000);
        TestHost.idle(500);
        chat.findViewById(R.id.chat_detail_right).performClick();
        return TestHost.follow(chat, 3000);
    }
}
