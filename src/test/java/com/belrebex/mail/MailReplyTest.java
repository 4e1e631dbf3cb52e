/*
 * Sends a quick reply from a mail's detail screen and checks it on GreenMail. A mail is delivered
 * to the account user first, then the app logs in, adds the account and opens that mail from its
 * list. The reply is typed into the quick field and sent. The message reaching the original sender
 * must carry the reply prefix on the subject, come from the account, and contain both the typed
 * reply and the quoted original text.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The quick reply typed under a mail goes to its sender as "Re:" the subject, quoting the mail. */
@RunWith(MailTestRunner.class)
public class MailReplyTest {

    @Test
    public void aQuickReplyReachesTheSender() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            // The original sender also gets a mailbox, so the reply has somewhere to arrive.
            mail.setUser("carl@lakeside.example", "carl@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Room booking",
                    "Is room 4 free on Tuesday?", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            View row = MailReadTest.rowOf(list.getWindow().getDecorView(), "Room booking");
            assertNotNull(TestHost.texts(list), row);
            row.performClick();
            Activity detail = TestHost.follow(list, 3000);
            // Gives the detail screen two seconds to load the mail before the reply is typed.
            TestHost.idle(2000);

            ((EditText) detail.findViewById(R.id.et_mail_detail_restore)).setText("Yes, it is free.");
            detail.findViewById(R.id.quick_send).performClick();
            // Waits for two received mails in total: the original one and the reply.
            assertTrue(mail.waitForIncomingEmail(10000, 2));
            // Only the reply is addressed to the original sender, so exactly one message is
            // expected there.
            MimeMessage[] received = mail.getReceivedMessagesForDomain("carl@lakeside.example");
            assertEquals(1, received.length);
            // The subject is the app's reply-prefix string followed by the original subject.
            assertEquals(detail.getString(com.belrebex.base.R.string.reply_pre) + "Room booking", received[0].getSubject());
            assertEquals("ann@lakeside.example", received[0].getFrom()[0].toString());
            // The whole raw message is searched, so the check holds whichever MIME part carries
            // the typed and the quoted text.
            String raw = GreenMailUtil.getWholeMessage(received[0]);
            assertTrue(raw, raw.contains("Yes, it is free."));
            assertTrue(raw, raw.contains("Is room 4 free on Tuesday?"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
