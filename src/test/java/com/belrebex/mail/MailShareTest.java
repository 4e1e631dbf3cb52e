/*
 * Tests sharing a mail into a chat, end to end under Robolectric. A GreenMail server takes one
 * mail from a colleague to the user, and the app logs in against the stub server and adds the mail
 * account. The user opens the mail, picks the colleague in the member picker and sends the mail
 * from the chat's mail bar. A second IM client then logs in as the colleague and unpacks the
 * offline message to check its type, subject and extra data. The parcel test writes a
 * MailMessageVo and checks that reading it back consumes exactly what was written.
 */
package com.belrebex.mail;

import android.Manifest;
import android.app.Activity;
import android.os.Parcel;
import android.view.View;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.mail.activity.detail.MailSelectMemberActivity;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a mail into a chat: from the mail's chat action, the colleague on the mail is picked and
 * the chat's share bar sends the mail's link (EmailShare.shareMail) as a mail message.
 */
@RunWith(MailTestRunner.class)
public class MailShareTest {

    @Test
    public void aMailIsSharedIntoAChatWithItsSender() throws Exception {
        // The stub server serves login and IM for the app and for the peer client; the finally
        // block stops it together with the mail server.
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            // Robolectric's application starts without runtime permissions, so this one is granted
            // before the app needs it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
            // The mailbox whose login and password addAccount uses below.
            mail.setUser("chen.li@lakeside.example", "chen.li@lakeside.example", "secret");
            // GreenMailUtil takes the recipient first and the sender second, so the colleague is
            // the mail's sender and later appears in the member picker.
            GreenMailUtil.sendTextEmail("chen.li@lakeside.example", "wang.fang@lakeside.example", "Quarter budget",
                    "The budget is ready.", ServerSetupTest.SMTP);
            // Waits up to 5000 ms for one delivery so the account's first sync finds the mail.
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "chen.li@lakeside.example", "secret");
            TestHost.idle(2000);
            View row = MailReadTest.rowOf(list.getWindow().getDecorView(), "Quarter budget");
            // On failure the message lists every text on the list screen, which shows why the row
            // was not found.
            assertNotNull(TestHost.texts(list), row);
            row.performClick();
            Activity detail = TestHost.follow(list, 3000);
            TestHost.idle(2000);

            // The detail's chat action opens the member picker, which holds the mail's people.
            detail.findViewById(R.id.action_chat).performClick();
            Activity members = TestHost.follow(detail, 5000);
            assertTrue(members instanceof MailSelectMemberActivity);
            String shown = TestHost.texts(members);
            assertTrue(shown, shown.contains("Wang Fang"));
            // Confirming the picker opens the chat with the chosen colleague.
            members.findViewById(R.id.complete).performClick();
            Activity chat = TestHost.follow(members, 3000);
            assertTrue(chat instanceof ChatDetailActivity);
            TestHost.idle(1000);
            // The chat shows its mail bar only when it was opened with a mail to share.
            assertEquals(View.VISIBLE, chat.findViewById(R.id.mail_layout).getVisibility());
            chat.findViewById(R.id.tv_send_mail).performClick();
            TestHost.idle(3000);

            // Try-with-resources closes the peer's session even when an assertion fails.
            try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
                List<OfflineMsgRecord> received = wang.unread("100001");
                // Exactly one record from user 100001 shows the mail was sent once, not repeated.
                assertEquals(1, received.size());
                assertEquals("100001", received.get(0).getFromUserId());
                ImMessage shared = new ImMessage();
                // unpack fills shared and returns false if the bytes do not decode.
                assertTrue(MessagePacker.unpack(received.get(0).getMsg(), shared));
                assertEquals(16, shared.getType());
                assertEquals("Quarter budget", new String(shared.getMessage(), "UTF-8"));
                // The extra data carries the mail body and a link under the stub server's file
                // URL.
                String extra = new String(shared.getExtdata(), "UTF-8");
                assertTrue(extra, extra.contains("The budget is ready."));
                assertTrue(extra, extra.contains(server.getFileUrl()));
            }
        } finally {
            mail.stop();
            server.stop();
        }
    }

    /** A shared mail's chat message comes back from a parcel with its mail, and what follows it reads right. */
    @Test
    public void aSharedMailMessageKeepsItsMailInAParcel() {
        MailMessageVo message = new MailMessageVo();
        message.content = "Quarter budget";
        message.mMailVo = new MailVo();
        message.mMailVo.setContent("The budget is ready.");
        // A string written after the message lets the test see where reading the message stops.
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        parcel.writeString("next");
        // The position is reset so reading starts at the message's first byte.
        parcel.setDataPosition(0);
        MailMessageVo back = MailMessageVo.CREATOR.createFromParcel(parcel);
        assertNotNull(back);
        assertEquals("Quarter budget", back.content);
        assertNotNull(back.mMailVo);
        assertEquals("The budget is ready.", back.mMailVo.getContent());
        // "next" only reads back if createFromParcel consumed exactly the bytes writeToParcel
        // wrote; reading one field too many or too few would shift it.
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }
}
