/*
 * Runs one end-to-end case in which a mail notice sent over the instant-messaging channel makes
 * the app sync its inbox and post a notification. It starts the stub server and a GreenMail
 * server, logs in, adds a mail account and brings up the push service by hand from the intent the
 * app asked to start. It then delivers a real mail over SMTP before a second IM user sends the
 * notice, so the sync has something to find. Both servers, and the service if it was built, are
 * stopped in the finally block whatever the outcome.
 */
package com.belrebex.mail;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.stubserver.StubServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A colleague's mail notice (the IM message the app sends when it mails a colleague) makes the
 * push service sync the inbox at once: the new mail is notified with its sender and subject.
 */
@RunWith(MailTestRunner.class)
public class MailNoticeTest {

    @Test
    public void aColleaguesMailNoticeSyncsTheInbox() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        // Stays null until the service is built, so the finally block only destroys a service that
        // was actually created.
        ServiceController<YoubanService> service = null;
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
            mail.setUser("chen.li@lakeside.example", "chen.li@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "chen.li@lakeside.example", "secret");
            // Gives the app two seconds of background work after the account is added, before the
            // started services are inspected.
            TestHost.idle(2000);
            Intent started;
            // Drains the queue of started-service intents until the push service's intent turns
            // up; the empty body is deliberate, since the condition does all the work. If the
            // queue runs dry first, started is null and the next assert fails.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                    && !YoubanService.class.getName().equals(started.getComponent().getClassName())) {
            }
            assertNotNull(started);
            // Robolectric does not run a started service by itself, so it is built from the same
            // intent and created as the system would.
            service = Robolectric.buildService(YoubanService.class, started).create();

            GreenMailUtil.sendTextEmail("chen.li@lakeside.example", "wang.fang@lakeside.example", "Offer draft",
                    "Please read it today.", ServerSetupTest.SMTP);
            // Waits up to five seconds for exactly one mail, so the inbox already holds it when
            // the notice arrives.
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
                ImMessage notice = new ImMessage();
                // Type 11 is the value MailSendTest reads back from a mail notice the app itself
                // sends.
                notice.setType(11);
                notice.setUserName("Wang Fang");
                notice.setSeqId(System.currentTimeMillis());
                // The body is UTF-8 JSON carrying the subject, the sender's name, the send time
                // and the from and to addresses.
                notice.setMessage(("{\"subject\":\"Offer draft\",\"name\":\"Wang Fang\",\"sendTime\":"
                        + System.currentTimeMillis() + ",\"fromAddress\":\"wang.fang@lakeside.example\","
                        + "\"toAddress\":\"chen.li@lakeside.example\"}").getBytes("UTF-8"));
                wang.send("100001", 11, MessagePacker.pack(notice), false);
            }
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification told = null;
            // Polls up to 50 times at 200 ms, about ten seconds, and stops at the first
            // notification found under that id.
            for (int i = 0; i < 50 && told == null; i++) {
                TestHost.idle(200);
                told = shadowOf(notifications).getNotification(2147483639);
            }
            assertNotNull(told);
            // The expected text is formatted from the app's own string resource with the sender's
            // name and the subject, so the check follows the resource's wording.
            assertEquals(main.getString(com.belrebex.base.R.string.new_mail_from, "Wang Fang", "Offer draft"),
                    told.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // Finishing the account's list screen leaves the main screen in front, where the
            // helper clicks the message tab.
            list.finish();
            MailPullTest.openMailConversation(main, "Offer draft");
        } finally {
            if (service != null) {
                service.destroy();
            }
            mail.stop();
            server.stop();
        }
    }
}
