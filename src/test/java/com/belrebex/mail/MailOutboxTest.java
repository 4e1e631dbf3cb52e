package com.belrebex.mail;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The outbox: a mail that could not be sent waits there; from the folder list's outbox it is sent
 * again once the server is back.
 */
@RunWith(MailTestRunner.class)
public class MailOutboxTest {

    @Test
    public void aMailThatFailedWaitsInTheOutboxAndIsSentAgain() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            mail.stop();

            list.findViewById(R.id.action_new_email).performClick();
            Activity write = TestHost.follow(list, 3000);
            ((EditText) write.findViewById(R.id.et_to)).setText("bob@lakeside.example");
            ((EditText) write.findViewById(R.id.et_subject)).setText("Minutes");
            ((EditText) write.findViewById(R.id.et_content)).setText("See you Monday.");
            write.findViewById(R.id.tv_send).performClick();
            for (int i = 0; i < 100 && !write.isFinishing(); i++) {
                TestHost.idle(100);
            }
            assertEquals(write.getString(com.belrebex.base.R.string.mail_send_failed), ShadowToast.getTextOfLatestToast());

            mail = MailAccountTest.startMail();
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            mail.setUser("bob@lakeside.example", "bob@lakeside.example", "secret");
            list.findViewById(R.id.folder_list).performClick();
            Activity folders = TestHost.follow(list, 3000);
            assertTrue(folders instanceof FolderListActivity);
            ListView names = (ListView) folders.findViewById(R.id.folder_list);
            assertEquals("Outbox", names.getAdapter().getItem(2));
            names.performItemClick(null, 2, 2);
            Activity outbox = TestHost.follow(folders, 3000);
            assertTrue(outbox instanceof MailWaitSendListActivity);
            TestHost.idle(1000);
            MailReadTest.rowOf(outbox.getWindow().getDecorView(), "Minutes").performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            MailListEditTest.firstListView(menu.getWindow().getDecorView()).performItemClick(null, 1, 1);

            assertTrue(mail.waitForIncomingEmail(10000, 1));
            MimeMessage[] inbox = mail.getReceivedMessagesForDomain("bob@lakeside.example");
            assertEquals(1, inbox.length);
            assertEquals("Minutes", inbox[0].getSubject());
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
