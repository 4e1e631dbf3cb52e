/*
 * Runs the mail app under Robolectric against the stub server and GreenMail. A mail with a
 * ten-byte attachment is delivered and the account is added. The mail is opened, and only then is
 * the mail server stopped, so the attachment's download cannot succeed.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An attachment whose download fails (the mail server is gone): the download screen shows none of it and opens nothing. */
@RunWith(MailTestRunner.class)
public class MailDownloadFailTest {

    @Test
    public void aFailedAttachmentDownloadOpensNothing() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            // The body "north wing" is ten UTF-8 bytes, which is the 10B total the download screen
            // is expected to show.
            GreenMailUtil.sendAttachmentEmail("ann@lakeside.example", "carl@lakeside.example", "Site plan",
                    "The plan is attached.", "north wing".getBytes(StandardCharsets.UTF_8), "text/plain",
                    "plan.txt", "the plan", ServerSetupTest.SMTP);
            // Waits until GreenMail holds the mail, so that the account's first sync can find it.
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            // Gives the list time to sync before its rows are searched for the subject.
            TestHost.idle(2000);
            View row = MailReadTest.rowOf(list.getWindow().getDecorView(), "Site plan");
            assertNotNull(TestHost.texts(list), row);
            row.performClick();
            Activity detail = TestHost.follow(list, 3000);
            TestHost.idle(2000);
            // The server is stopped after the detail screen has loaded, so the attachment is
            // listed but its bytes can no longer be fetched.
            mail.stop();

            ListView attachments = (ListView) detail.findViewById(R.id.lv_mail_detail_attachment);
            shadowOf(attachments).performItemClick(0);
            Activity download = TestHost.follow(detail, 5000);
            assertTrue(download instanceof DownloadActivity);
            TestHost.idle(5000);
            // 0B of 10B means the size is known but no byte arrived.
            assertEquals("0B/10B", ((TextView) download.findViewById(R.id.file_size)).getText().toString());
            // Nothing is started to open the unfinished file.
            assertNull(shadowOf(download).getNextStartedActivity());
        } finally {
            // The finally block stops GreenMail again, so a failure earlier in the test does not
            // leave the test ports held.
            mail.stop();
            server.stop();
        }
    }
}
