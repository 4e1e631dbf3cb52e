package com.belrebex.mail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Forwarding a mail from its detail: the mail goes on with its subject, text and attachment. */
@RunWith(MailTestRunner.class)
public class MailForwardTest {

    /** The text of the part named so, searched through the nested multiparts; null if none. */
    static String attachment(Part part, String name) throws Exception {
        if (name.equals(part.getFileName())) {
            return IOUtils.toString(part.getInputStream(), "UTF-8");
        }
        if (part.getContent() instanceof Multipart) {
            Multipart parts = (Multipart) part.getContent();
            for (int i = 0; i < parts.getCount(); i++) {
                String found = attachment(parts.getBodyPart(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aForwardedMailKeepsItsAttachment() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            mail.setUser("bob@lakeside.example", "bob@lakeside.example", "secret");
            GreenMailUtil.sendAttachmentEmail("ann@lakeside.example", "carl@lakeside.example", "Site plan",
                    "The plan is attached.", "north wing".getBytes(StandardCharsets.UTF_8), "text/plain",
                    "plan.txt", "the plan", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            View row = MailReadTest.rowOf(list.getWindow().getDecorView(), "Site plan");
            assertNotNull(TestHost.texts(list), row);
            row.performClick();
            Activity detail = TestHost.follow(list, 3000);
            TestHost.idle(2000);

            detail.findViewById(R.id.reply_or_forward).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            MailListEditTest.firstListView(menu.getWindow().getDecorView()).performItemClick(null, 2, 2);
            Activity write = TestHost.follow(detail, 3000);
            assertTrue(write instanceof MailWriteActivity);
            TestHost.idle(2000);
            ((EditText) write.findViewById(R.id.et_to)).setText("bob@lakeside.example");
            write.findViewById(R.id.tv_send).performClick();

            assertTrue(mail.waitForIncomingEmail(15000, 2));
            MimeMessage[] received = mail.getReceivedMessagesForDomain("bob@lakeside.example");
            assertEquals(1, received.length);
            assertTrue(received[0].getSubject(), received[0].getSubject().endsWith("Site plan"));
            String raw = GreenMailUtil.getWholeMessage(received[0]);
            assertTrue(raw, raw.contains("The plan is attached."));
            assertTrue(raw, raw.contains("plan.txt"));
            assertEquals(raw, "north wing", attachment(received[0], "plan.txt"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
