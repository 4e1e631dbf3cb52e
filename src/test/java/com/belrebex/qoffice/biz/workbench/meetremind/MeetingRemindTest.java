/*
 * Checks, against a stub server, that an invited member's reminder switch changes its label each
 * time the detail is reopened, and that declining hides the switch and leaves only delete. The
 * menu helper opens the more_fi popup and returns its content so that labels and visibilities can
 * be read. tapInPopup then acts on that popup. After each switch the detail is finished and opened
 * again, so the next label read comes from a fresh load and not from the same screen.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.pick;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's own reminder of a meeting, off and on; once declined, she can only delete it from her agenda. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingRemindTest {

    /** Opens the detail's menu: the popup's content. */
    private static View menu(Activity detail) throws InterruptedException {
        // The idle lets the popup appear before the application shadow is asked for it.
        // getLatestPopupWindow gives whichever popup was shown last, so any earlier popup must be
        // gone first.
        detail.findViewById(R.id.more_fi).performClick();
        TestHost.idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String reminderLabel(Activity detail) throws InterruptedException {
        // The popup opened here stays open; it is either tapped through tapInPopup or dismissed.
        return ((TextView) menu(detail).findViewById(R.id.remind_tv)).getText().toString();
    }

    @Test
    public void memberSwitchesHerReminderAndDeletesTheDeclinedMeeting() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            MeetSteps.inviteWangFang("Quarter planning");
            Activity main = MeetSteps.wangFangsAgenda();
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            // The label names the action, so the sequence reads off, on, off as the reminder is
            // switched twice.
            assertEquals("Turn off reminder", reminderLabel(detail));
            tapInPopup(R.id.remind_layout);
            // The wait gives the switch time to reach the stub server before the screen is
            // finished and reopened.
            TestHost.idle(800);
            detail.finish();
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            assertEquals("Turn on reminder", reminderLabel(detail));
            tapInPopup(R.id.remind_layout);
            TestHost.idle(800);
            detail.finish();
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            assertEquals("Turn off reminder", reminderLabel(detail));
            // Dismissed so the refuse button is not under an open popup and the later menu() call
            // reads a new one.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

            // declined: no reminder to switch, only delete
            detail.findViewById(R.id.refuse_layout).performClick();
            TestHost.idle(200);
            // Chooses the decline reason shown with this label.
            pick("和我无关");
            relayout(detail);
            View items = menu(detail);
            // Once the meeting is declined, remind_layout is gone and the base module's
            // delete_layout is visible.
            assertEquals(View.GONE, items.findViewById(R.id.remind_layout).getVisibility());
            assertEquals(View.VISIBLE, items.findViewById(com.belrebex.base.R.id.delete_layout).getVisibility());
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            // After the delete the agenda no longer lists the meeting; the message shows what it
            // did list.
            assertFalse(TestHost.texts(main), TestHost.texts(main).contains("Quarter planning"));
        } finally {
            server.stop();
        }
    }
}
