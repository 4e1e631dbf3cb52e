/*
 * Tests a team reminder made from a mail. The colleague mails the user; the user opens that mail,
 * picks its people through the remind action and sets the reminder for tomorrow with the mail copy
 * on. After the reminder is created, the colleague's inbox must hold the copy. The time picker is
 * driven by TeamNoticeMailTest.remindTomorrow.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.widget.CompoundButton;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A team reminder made from a mail: the mail detail's remind action, the mail's people as members
 * and the mail copy on; the member gets it as a mail, as with one made on the agenda
 * (TeamNoticeMailTest).
 */
@RunWith(MailTestRunner.class)
public class MailTeamRemindTest {

    @Test
    public void aReminderMadeFromAMailWithTheMailCopyOnArrivesInTheMembersInbox() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("chen.li@lakeside.example", "chen.li@lakeside.example", "secret");
            // The colleague also needs a mailbox here, so that the reminder's mail copy can be
            // delivered.
            mail.setUser("wang.fang@lakeside.example", "wang.fang@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("chen.li@lakeside.example", "wang.fang@lakeside.example", "Site visit",
                    "Friday at ten.", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "chen.li@lakeside.example", "secret");
            TestHost.idle(2000);
            MailReadTest.rowOf(list.getWindow().getDecorView(), "Site visit").performClick();
            Activity detail = TestHost.follow(list, 3000);
            TestHost.idle(2000);

            // The remind action opens the same member picker as the chat action, filled with the
            // mail's people.
            detail.findViewById(R.id.action_youban).performClick();
            Activity members = TestHost.follow(detail, 5000);
            assertTrue(TestHost.texts(members), TestHost.texts(members).contains("Wang Fang"));
            members.findViewById(R.id.complete).performClick();
            Activity create = TestHost.follow(members, 3000);
            TeamNoticeMailTest.remindTomorrow(create);
            ((CompoundButton) create.findViewById(R.id.mail_sbtn)).setChecked(true);
            create.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1000);
            // The toast text is how the create screen reports success.
            assertEquals("Created", ShadowToast.getTextOfLatestToast());

            // The count covers every message on the server: the original mail plus the reminder
            // copy makes 2.
            assertTrue(mail.waitForIncomingEmail(10000, 2));
            MimeMessage[] inbox = mail.getReceivedMessagesForDomain("wang.fang@lakeside.example");
            // With the colleague's full address as the filter, the original mail to the user is
            // not counted, so one message remains.
            assertEquals(1, inbox.length);
            String raw = GreenMailUtil.getWholeMessage(inbox[0]);
            assertTrue(raw, raw.contains("Site visit"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
