/*
 * Writes and sends a mail with an attachment from the app, then checks both channels it uses. The
 * compose screen is filled in and a file from the app's cache is attached by answering the
 * picker's intent by hand. After the send, GreenMail must hold one message for the recipient with
 * the subject, sender, body and file name, and the success toast must be shown. The recipient,
 * logged in as an IM peer, must then find one unread mail notice of type 11 whose JSON contains
 * the subject.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a mail with an attachment from the mailbox and sending it: it arrives on the mail server,
 * and the colleague it is sent to gets a mail notice in the app.
 */
@RunWith(MailTestRunner.class)
public class MailSendTest {

    @Test
    public void aMailWrittenInTheAppArrivesInTheRecipientsInbox() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            mail.setUser("wang.fang@lakeside.example", "wang.fang@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            list.findViewById(R.id.action_new_email).performClick();
            Activity write = TestHost.follow(list, 3000);
            assertTrue(write instanceof MailWriteActivity);

            ((EditText) write.findViewById(R.id.et_to)).setText("wang.fang@lakeside.example");
            ((EditText) write.findViewById(R.id.et_subject)).setText("Budget 2024");
            ((EditText) write.findViewById(R.id.et_content)).setText("The figures are attached.");
            // The attachment is written into the app's cache directory, so its file Uri can be
            // handed back as the picked file.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "figures.txt");
            Files.write(file.toPath(), "rent 1200".getBytes(StandardCharsets.UTF_8));
            write.findViewById(R.id.add_attachment).performClick();
            // The attachment click starts an activity for result; its intent is read back and
            // answered with RESULT_OK and the file's Uri, as a picker would.
            Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
            shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            write.findViewById(R.id.tv_send).performClick();

            // Waits up to ten seconds for the one sent mail to reach GreenMail.
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            // Half a second gives the app time to finish the send and show its result toast before
            // the toast is read.
            TestHost.idle(500);
            MimeMessage[] inbox = mail.getReceivedMessagesForDomain("wang.fang@lakeside.example");
            assertEquals(1, inbox.length);
            assertEquals("Budget 2024", inbox[0].getSubject());
            assertEquals("ann@lakeside.example", inbox[0].getFrom()[0].toString());
            // The whole raw message is searched, so the body text and the attachment's file name
            // are found in whichever part holds them.
            String raw = GreenMailUtil.getWholeMessage(inbox[0]);
            assertTrue(raw, raw.contains("The figures are attached."));
            assertTrue(raw, raw.contains("figures.txt"));
            assertEquals(write.getString(com.belrebex.base.R.string.mail_send_success), ShadowToast.getTextOfLatestToast());

            // the recipient is a colleague: the app tells her in a mail notice
            try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
                // Polls the unread messages from 100001 up to 25 more times at 200 ms, about five
                // seconds, stopping once any arrive.
                List<OfflineMsgRecord> received = wang.unread("100001");
                for (int i = 0; i < 25 && received.isEmpty(); i++) {
                    TestHost.idle(200);
                    received = wang.unread("100001");
                }
                assertEquals(1, received.size());
                ImMessage notice = new ImMessage();
                // The packed message must unpack into an ImMessage, and the type and the JSON body
                // are read from it.
                assertTrue(MessagePacker.unpack(received.get(0).getMsg(), notice));
                assertEquals(11, notice.getType());
                String bean = new String(notice.getMessage(), StandardCharsets.UTF_8);
                assertTrue(bean, bean.contains("Budget 2024"));
            }
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
