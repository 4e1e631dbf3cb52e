/*
 * Walks the folder screens of the mail app under Robolectric. An inbox mail is delivered through
 * GreenMail and the account is added. Then a folder holding its own mail is created directly on
 * the IMAP server, outside the app. The test waits for the folder list to show that folder and
 * opens it. Last, it checks that the inbox's edit screen keeps to the inbox's mails.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.widget.ListView;

import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Properties;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder list: a folder made on the server shows once the list syncs, and opens its mails;
 * back in the inbox, its edit screen lists the inbox's mails.
 */
@RunWith(MailTestRunner.class)
public class MailFolderTest {

    @Test
    public void aServerFolderShowsInTheFolderListAndOpensItsMails() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Canteen menu", "-",
                    ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(1000);

            // A separate Jakarta Mail session logs in to GreenMail's IMAP test port 3143 as the
            // same user, so the folder exists only on the server and the app has to sync to see
            // it.
            Session session = Session.getInstance(new Properties());
            Store store = session.getStore("imap");
            store.connect("127.0.0.1", 3143, "ann@lakeside.example", "secret");
            try {
                Folder projects = store.getFolder("Projects");
                // HOLDS_MESSAGES makes a folder that can take the appended mail.
                projects.create(Folder.HOLDS_MESSAGES);
                MimeMessage kept = new MimeMessage(session);
                kept.setFrom(new InternetAddress("carl@lakeside.example"));
                kept.setRecipient(Message.RecipientType.TO, new InternetAddress("ann@lakeside.example"));
                kept.setSubject("Bridge drawings");
                kept.setText("Filed under projects.");
                // appendMessages stores the mail directly in the folder without sending it over
                // SMTP, so it never reaches the inbox.
                projects.appendMessages(new Message[]{kept});
            } finally {
                // Closing the store in finally releases the IMAP connection even if building the
                // message throws.
                store.close();
            }

            list.findViewById(R.id.folder_list).performClick();
            Activity folders = TestHost.follow(list, 3000);
            assertTrue(folders instanceof FolderListActivity);
            ListView names = (ListView) folders.findViewById(R.id.folder_list);
            int position = -1;
            // Polls up to 50 times at 200 ms each, about ten seconds, because the name can show up
            // only after the list has synced.
            for (int i = 0; i < 50 && position < 0; i++) {
                TestHost.idle(200);
                for (int j = 0; j < names.getAdapter().getCount(); j++) {
                    // An item matches only if it equals the String "Projects".
                    if ("Projects".equals(names.getAdapter().getItem(j))) {
                        position = j;
                    }
                }
            }
            // On failure, the message is every text on the folder screen.
            assertTrue(TestHost.texts(folders), position >= 0);
            shadowOf(names).performItemClick(position);
            Activity box = TestHost.follow(folders, 3000);
            assertTrue(box instanceof MailListActivity);
            TestHost.idle(3000);
            // "Bridge drawings" exists only in Projects, so seeing it shows that the opened list
            // loaded that folder's own mails.
            assertTrue(TestHost.texts(box), TestHost.texts(box).contains("Bridge drawings"));

            // back to the inbox: its edit screen lists the inbox's mails
            box.finish();
            // Finishing the folder's mail list and the folder list returns to the original inbox
            // list.
            folders.finish();
            String edited = TestHost.texts(MailListEditTest.editScreen(list));
            // The inbox's mail must appear and the Projects mail must not, so the edit screen
            // follows the inbox rather than the folder opened last.
            assertTrue(edited, edited.contains("Canteen menu"));
            assertFalse(edited, edited.contains("Bridge drawings"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
