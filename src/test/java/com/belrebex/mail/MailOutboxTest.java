/*
 * Covers the path of a mail that fails to send. GreenMail is stopped right after the account is
 * added and the push service is brought up, so the send made from the compose screen fails. The
 * test then checks the failure toast, the count shown on the message tab and the notification, and
 * follows the notification's saved intent to the list of waiting mails. Finally it starts a fresh
 * GreenMail server and opens the outbox through the folder list. From the row's menu it sends the
 * mail again and waits for it to arrive.
 */
package com.belrebex.mail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The outbox: a mail that could not be sent waits there, told on the message tab and in a
 * notification that opens the waiting mails; from the folder list's outbox it is sent again once
 * the server is back.
 */
@RunWith(MailTestRunner.class)
public class MailOutboxTest {

    @Test
    public void aMailThatFailedWaitsInTheOutboxAndIsSentAgain() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        // Null until built, so the finally block destroys only a service that exists.
        ServiceController<YoubanService> service = null;
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            // the push service that the main screen started, brought up as the system would
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                    && !YoubanService.class.getName().equals(started.getComponent().getClassName())) {
            }
            assertNotNull(started);
            service = Robolectric.buildService(YoubanService.class, started).create();
            // With the mail server down from here on, the send attempt below cannot succeed and
            // the mail is kept as waiting.
            mail.stop();

            list.findViewById(R.id.action_new_email).performClick();
            // The compose screen is the activity that the new-mail click launched.
            Activity write = TestHost.follow(list, 3000);
            ((EditText) write.findViewById(R.id.et_to)).setText("bob@lakeside.example");
            ((EditText) write.findViewById(R.id.et_subject)).setText("Minutes");
            ((EditText) write.findViewById(R.id.et_content)).setText("See you Monday.");
            write.findViewById(R.id.tv_send).performClick();
            // Sending finishes the compose screen; this polls up to 100 times at 100 ms, about ten
            // seconds, and leaves as soon as the screen is finishing.
            for (int i = 0; i < 100 && !write.isFinishing(); i++) {
                TestHost.idle(100);
            }
            assertEquals(write.getString(com.belrebex.base.R.string.mail_send_failed), ShadowToast.getTextOfLatestToast());

            // the failure is told on the message tab's mail conversation and in a notification
            // that opens the mails waiting to be sent
            main.findViewById(R.id.tab_message).performClick();
            TestHost.idle(1000);
            String tab = TestHost.texts(main);
            // The fail-size string is formatted with a count of 1, one mail waiting; the tab's
            // texts are the failure message.
            assertTrue(tab, tab.contains(main.getString(com.belrebex.base.R.string.mail_send_fail_size, 1)));
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification failed = shadowOf(notifications).getNotification(YoubanService.NOTIID_MAIL);
            assertNotNull(failed);
            assertEquals(main.getString(com.belrebex.base.R.string.send_failure_subject),
                    failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Building MainActivity from the intent saved in the notification's PendingIntent
            // stands for tapping it; the screen it leads on to must be the waiting-mail list.
            Activity launched = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(failed.contentIntent).getSavedIntent()).setup().get();
            assertTrue(TestHost.follow(launched, 3000) instanceof MailWaitSendListActivity);

            // The new GreenMail instance is separate from the stopped one, so both users are set
            // again; the second user gives the resent mail a mailbox to land in.
            mail = MailAccountTest.startMail();
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            mail.setUser("bob@lakeside.example", "bob@lakeside.example", "secret");
            list.findViewById(R.id.folder_list).performClick();
            Activity folders = TestHost.follow(list, 3000);
            assertTrue(folders instanceof FolderListActivity);
            ListView names = (ListView) folders.findViewById(R.id.folder_list);
            // The third row, index 2, must read Outbox before it is clicked at position 2 with id
            // 2.
            assertEquals("Outbox", names.getAdapter().getItem(2));
            names.performItemClick(null, 2, 2);
            Activity outbox = TestHost.follow(folders, 3000);
            assertTrue(outbox instanceof MailWaitSendListActivity);
            TestHost.idle(1000);
            MailReadTest.rowOf(outbox.getWindow().getDecorView(), "Minutes").performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            // The row click opens a menu dialog; its item at position 1 is clicked, and the
            // following asserts expect the mail to be sent by it.
            MailListEditTest.firstListView(menu.getWindow().getDecorView()).performItemClick(null, 1, 1);

            // Waits up to ten seconds for the one resent mail; the recipient must then hold
            // exactly that message with the subject typed earlier.
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            MimeMessage[] inbox = mail.getReceivedMessagesForDomain("bob@lakeside.example");
            assertEquals(1, inbox.length);
            assertEquals("Minutes", inbox[0].getSubject());
        } finally {
            if (service != null) {
                service.destroy();
            }
            // By now mail refers to the restarted server, so this stops the second instance; the
            // first was already stopped before the send.
            mail.stop();
            server.stop();
        }
    }
}
