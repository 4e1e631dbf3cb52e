/*
 * Creates an invitation with reminder choices made on the create screen, then opens it as Wang
 * Fang and checks that the detail loaded from the stub server shows them.
 * remindADayAheadBySmsAndPhone is passed to MeetSteps.inviteWangFang as the step run on the create
 * screen before it is sent, so the choices go out with the new meeting.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A meeting invitation's reminders: a day ahead, by SMS and by phone, as the member sees them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingReminderTest {

    /** A day ahead from the reminder time panel, and SMS and phone reminders switched on. */
    private static void remindADayAheadBySmsAndPhone(Activity create) throws InterruptedException {
        View more = create.findViewById(R.id.hide_more_layout);
        // Clicked only while visible, so the step works whatever state this view starts in.
        if (more.getVisibility() == View.VISIBLE) {
            more.performClick();
        }
        create.findViewById(R.id.remind_time_layout).performClick();
        TestHost.idle(100);
        ListView choices = create.findViewById(R.id.choose_type_list);
        // Matching uses the resource string, which is the same text the adapter items are compared
        // against, in whatever locale the test runs.
        String dayAhead = create.getString(R.string.remind_before_1day);
        boolean offered = false;
        // Each matching row is checked. offered records that at least one matched, so the
        // assertion below fails if the panel does not offer the day-ahead choice.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (dayAhead.equals(choices.getAdapter().getItem(i))) {
                choices.setItemChecked(i, true);
                offered = true;
            }
        }
        assertTrue(offered);
        create.findViewById(R.id.choose_type_confirm).performClick();
        TestHost.idle(100);
        // After confirm, the reminder time row shows the chosen text.
        assertEquals(dayAhead, ((TextView) create.findViewById(R.id.remind_time_tv)).getText().toString());
        // Each of the two reminders is tapped once; the detail check in the test expects both to
        // be shown.
        create.findViewById(R.id.msg_remind_tv).performClick();
        TestHost.idle(100);
        create.findViewById(R.id.phone_remind_tv).performClick();
        TestHost.idle(100);
    }

    @Test
    public void memberSeesTheRemindersChosen() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            MeetSteps.inviteWangFang("Quarter planning", MeetingReminderTest::remindADayAheadBySmsAndPhone);
            Activity main = MeetSteps.wangFangsAgenda();
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            // the detail from the server
            TestHost.idle(500);
            relayout(detail);
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("[1 day before reminder]"));
            // Child 0 of rv_comments is read as the header holding the SMS and phone marks. It
            // exists only after the relayout above.
            View header = ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildAt(0);
            assertEquals(View.VISIBLE, header.findViewById(R.id.msg_remind_tv).getVisibility());
            assertEquals(View.VISIBLE, header.findViewById(R.id.phone_remind_tv).getVisibility());
        } finally {
            server.stop();
        }
    }
}
