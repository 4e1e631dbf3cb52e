/*
 * Checks three ways of reading a mail, each from a fresh account after a mail is placed on
 * GreenMail. In the first, the detail screen shows the subject and attachment name, and clicking
 * the attachment goes through the download screen to the open-with chooser, whose file is compared
 * with the bytes sent. In the second, a mail flagged directly over IMAP shows its star and becomes
 * seen once opened. In the third, a mail whose whole body is one base64 file part shows that
 * file's name. The row-finding helper is shared with the outbox and reply tests.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.uban.R;
import com.belrebex.stubserver.StubServer;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Session;
import jakarta.mail.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a mail with an attachment: the row in the list opens it with its subject and attachment;
 * the attachment, still on the server, is downloaded and offered to open with its content. A
 * starred mail is marked read when opened; a mail that is one file shows it as its attachment.
 */
@RunWith(MailTestRunner.class)
public class MailReadTest {

    /** The clickable row holding the text, or null. */
    static View rowOf(View view, String text) {
        // Matches only when the whole text equals the wanted string, then climbs the parents to
        // the nearest view with a click listener, since the label itself is usually not the
        // clickable row.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row != null && !row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Searches depth-first in child order and returns the first match found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void forgetAccounts() {
        // Runs before every case in this class, so each one starts without a stored account.
        MailManager.clearInstance(); // the account another case added
    }

    @Test
    public void aMailOpensFromTheListAndItsAttachmentDownloads() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            // Sends a mail with a plain-text attachment named plan.txt whose bytes are the UTF-8
            // text compared at the end.
            GreenMailUtil.sendAttachmentEmail("ann@lakeside.example", "carl@lakeside.example", "Site plan",
                    "The plan is attached.", "north wing".getBytes(StandardCharsets.UTF_8), "text/plain",
                    "plan.txt", "the plan", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            Activity detail = open(list, "Site plan");
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("Site plan"));
            assertTrue(shown, shown.contains("plan.txt"));

            ListView attachments = (ListView) detail.findViewById(R.id.lv_mail_detail_attachment);
            // Clicking the first attachment row starts the download, which is expected to open the
            // download screen within five seconds.
            shadowOf(attachments).performItemClick(0);
            Activity next = TestHost.follow(detail, 5000);
            assertTrue(next.getClass().getName(), next instanceof DownloadActivity);
            assertTrue(TestHost.texts(next), TestHost.texts(next).contains("plan.txt"));
            // Waits up to ten seconds more for the download to finish and the chooser to open.
            next = TestHost.follow(next, 10000);
            assertTrue(next.getClass().getName(), next instanceof ChoiceopenFileAppActivity);
            // The chooser's intent carries the downloaded file's location in its path extra, and
            // the file must hold exactly the attachment's text.
            File file = new File(next.getIntent().getStringExtra("path"));
            assertEquals("north wing", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            mail.stop();
            server.stop();
        }
    }

    /** Opens the mail with the subject from the list of ann's inbox; the detail screen, its content loaded. */
    private static Activity open(Activity list, String subject) throws InterruptedException {
        // The failure message is all the text on the list screen, so a missing row shows what was
        // listed.
        View row = rowOf(list.getWindow().getDecorView(), subject);
        assertNotNull(TestHost.texts(list), row);
        row.performClick();
        Activity detail = TestHost.follow(list, 3000);
        assertTrue(detail instanceof MailDetailActivity);
        // Three seconds let the detail screen load the mail's content before the caller reads it.
        TestHost.idle(3000);
        return detail;
    }

    @Test
    public void anUnreadStarredMailIsMarkedReadWhenOpened() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Budget", "-",
                    ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            // Opens a plain IMAP session to GreenMail's test IMAP port, outside the app, to set
            // the flag before the app ever syncs the mail.
            Store store = Session.getInstance(new Properties()).getStore("imap");
            store.connect("127.0.0.1", 3143, "ann@lakeside.example", "secret");
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_WRITE);
            inbox.getMessages()[0].setFlag(Flags.Flag.FLAGGED, true);
            // Closing with false does not expunge, so the flagged message stays in the inbox.
            inbox.close(false);
            store.close();
            // Checked before login, so a later change in the seen state can only come from the app
            // opening the mail.
            assertFalse(MailListEditTest.waitForSeen(false));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            Activity detail = open(list, "Budget");
            // The star on the detail screen must be visible for the flagged mail.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_mail_detail_star).getVisibility());
            assertTrue(MailListEditTest.waitForSeen(true));
        } finally {
            mail.stop();
            server.stop();
        }
    }

    @Test
    public void aMailWhoseWholeBodyIsOneFileShowsItAsItsAttachment() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            GreenMailUser ann = mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            // Delivers raw MIME straight into the mailbox without SMTP, so the message has no text
            // part at all, only one base64 application/pdf body marked as an attachment.
            ann.deliver(GreenMailUtil.newMimeMessage("Date: Mon, 3 Mar 2025 09:00:00 +0000\r\n"
                    + "From: carl@lakeside.example\r\nTo: ann@lakeside.example\r\nSubject: Scanned form\r\n"
                    + "MIME-Version: 1.0\r\nContent-Type: application/pdf; name=\"form.pdf\"\r\n"
                    + "Content-Disposition: attachment; filename=\"form.pdf\"\r\n"
                    + "Content-Transfer-Encoding: base64\r\n\r\nJVBERi0xLjQK\r\n"));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            Activity detail = open(list, "Scanned form");
            // The detail screen must stay open for such a mail and not finish at once.
            assertFalse(detail.isFinishing());
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("form.pdf"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
