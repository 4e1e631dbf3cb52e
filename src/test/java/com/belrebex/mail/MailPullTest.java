/*
 * Tests the background pull: a mail delivered after the account is added must reach the message
 * tab only through the mail service's alarm. The service's start intent is taken from the
 * started-service queue, the service is built, created and started, and the alarm it scheduled is
 * fired by hand. The view-text helper and the conversation-opening helper here are also used by
 * MailNoticeTest. The opening helper finds the row by its text, clicks it and checks that the
 * inbox screen shows the subject.
 */
package com.belrebex.mail;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.service.MailPullService;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background pull: the mail service's alarm syncs the inbox; a new mail shows as the mail
 * conversation on the message tab, which opens the account's inbox.
 */
@RunWith(MailTestRunner.class)
public class MailPullTest {

    /**
     * Collects the text of every TextView under the view, depth-first in child order, each
     * followed by a newline; a view that is neither a TextView nor a group adds nothing.
     */
    static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Opens the message tab's mail conversation showing that subject: the inbox listing it. */
    static void openMailConversation(Activity main, String subject) throws InterruptedException {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        ListView conversations = (ListView) main.findViewById(android.R.id.list);
        int position = -1;
        // Only the rows currently laid out are scanned, and the child index is turned into an
        // adapter position by adding the first visible position. If several rows hold the subject,
        // the last one wins.
        for (int i = 0; i < conversations.getChildCount(); i++) {
            if (textOf(conversations.getChildAt(i)).contains(subject)) {
                position = conversations.getFirstVisiblePosition() + i;
            }
        }
        // On failure the message is everything shown on the main screen, which shows what the tab
        // held.
        assertTrue(TestHost.texts(main), position >= 0);
        // The click goes through the shadow at the adapter position, as a tap on that row would.
        shadowOf(conversations).performItemClick(position);
        Activity inbox = TestHost.follow(main, 3000);
        assertTrue(inbox.getClass().getName(), inbox instanceof MailListActivity);
        TestHost.idle(1000);
        // The opened inbox must list the subject after a second of loading.
        assertTrue(TestHost.texts(inbox), TestHost.texts(inbox).contains(subject));
    }

    @Test
    public void aPulledMailShowsAsTheMailConversationOnTheMessageTab() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            // Lets the account setup settle before the mail is sent, so the mail arrives after the
            // app's first look at the inbox.
            TestHost.idle(2000);
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Boat trip",
                    "Saturday at nine.", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));

            // the service that the mail login started, brought up as the system would
            Intent started;
            // Skips other started services until the pull service's intent is found; the loop body
            // is empty on purpose.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                    && !MailPullService.class.getName().equals(started.getComponent().getClassName())) {
            }
            assertNotNull(started);
            // The service is created and then given a start command with flags 0 and start id 1,
            // which lets it schedule its alarm.
            Robolectric.buildService(MailPullService.class, started).create().startCommand(0, 1);
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            // Sending the next scheduled alarm's PendingIntent does what the alarm would do when
            // it fires.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            assertNotNull(alarm);
            alarm.operation.send();
            // Allows four seconds for the pull triggered by the alarm to sync the inbox.
            TestHost.idle(4000);

            // Closing the list screen returns to the main screen, where the helper reaches the
            // message tab.
            list.finish();
            openMailConversation(main, "Boat trip");
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
