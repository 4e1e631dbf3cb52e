/*
 * Tests a team notice created from the agenda with the mail copy on. The user logs in without a
 * mail account and writes the notice's content. The notice is set for tomorrow and the colleague
 * is fed in as the member picker's result. Turning on the mail copy sends the user through the
 * mail account setup, and its result is handed back before the notice is created. The colleague's
 * inbox is then checked for subject, sender and content. remindTomorrow is static and
 * package-visible so MailTeamRemindTest can set the time the same way.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import jakarta.mail.internet.MimeMessage;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A team notice created from the agenda with the mail copy on: the member gets it as a mail, sent
 * from the creator's mail account to the member's address in the contacts.
 */
@RunWith(MailTestRunner.class)
public class TeamNoticeMailTest {

    @Test
    public void aTeamNoticeWithTheMailCopyOnArrivesInTheMembersInbox() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            // The user's mailbox is the account set up later, and the notice copy is sent from it.
            mail.setUser("chen.li@lakeside.example", "chen.li@lakeside.example", "secret");
            mail.setUser("wang.fang@lakeside.example", "wang.fang@lakeside.example", "secret");
            // No mail account is added after login, which is what makes the mail copy switch open
            // the account setup.
            Activity main = TestHost.login("13800000001", "chen1234");

            main.findViewById(R.id.tab_agenda).performClick();
            TestHost.idle(1000);
            main.findViewById(R.id.ll_add_team_remind).performClick();
            Activity create = TestHost.follow(main, 3000);
            ((EditText) create.findViewById(R.id.content_et)).setText("Hand in the travel claims");
            remindTomorrow(create);
            // the contacts part's person picker answers with Wang Fang
            shadowOf(create).clearNextStartedActivities();
            create.findViewById(R.id.members_layout).performClick();
            TestHost.idle(100);
            Intent pickerIntent = shadowOf(create).getNextStartedActivity();
            UserVo wang = new UserVo();
            // The member is built by hand in place of the picker and goes back under the
            // "userList" key, which is where the create screen takes the chosen people from.
            wang.uid = 100002;
            wang.name = "Wang Fang";
            ArrayList<UserVo> people = new ArrayList<>();
            people.add(wang);
            // receiveResult delivers the result to the create screen as if the picker had finished
            // with RESULT_OK.
            shadowOf(create).receiveResult(pickerIntent, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("userList", people));
            TestHost.idle(200);

            // no mail account yet: the mail copy's switch opens the mail part's account setup
            shadowOf(create).clearNextStartedActivities();
            ((CompoundButton) create.findViewById(R.id.mail_sbtn)).setChecked(true);
            // Setting the switch starts the setup screen; follow waits up to 3000 ms for it.
            Activity setup = TestHost.follow(create, 3000);
            assertTrue(setup instanceof LoginForMailActivity);
            ((EditText) setup.findViewById(R.id.et_email)).setText("chen.li@lakeside.example");
            ((EditText) setup.findViewById(R.id.et_password)).setText("secret");
            setup.findViewById(R.id.btn_login).performClick();
            // Polls up to 75 times at 200 ms, about 15 seconds, for the login to finish and close
            // the setup screen.
            for (int i = 0; i < 75 && !setup.isFinishing(); i++) {
                TestHost.idle(200);
            }
            // Hands the setup screen's result back to the create screen.
            returnResult(create, setup);
            // The switch must still be on after setup returns; otherwise the notice would be
            // created without the mail copy.
            assertTrue(((CompoundButton) create.findViewById(R.id.mail_sbtn)).isChecked());
            create.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1000);
            assertEquals("Created", ShadowToast.getTextOfLatestToast());

            // Nothing was mailed before, so the notice copy is the only message expected.
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            MimeMessage[] inbox = mail.getReceivedMessagesForDomain("wang.fang@lakeside.example");
            assertEquals(1, inbox.length);
            assertEquals(create.getString(R.string.team_remind), inbox[0].getSubject());
            // The sender is the account just set up in the app.
            assertEquals("chen.li@lakeside.example", inbox[0].getFrom()[0].toString());
            String raw = GreenMailUtil.getWholeMessage(inbox[0]);
            assertTrue(raw, raw.contains("Hand in the travel claims"));
        } finally {
            mail.stop();
            server.stop();
        }
    }

    /** Sets the reminder's time on its create screen to this time tomorrow. */
    static void remindTomorrow(Activity create) throws InterruptedException {
        // The remind time row opens a DateTimeWheelDialog, which shown finds by its class.
        create.findViewById(R.id.remind_time_layout).performClick();
        TestHost.idle(200);
        DateTimeWheelDialog picker = shown(DateTimeWheelDialog.class);
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls past a month's end, so on the 31st of January this gives the 1st of
        // February.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.setTime(tomorrow.getTimeInMillis());
        // The time only takes effect once the dialog is confirmed.
        picker.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(200);
    }
}
