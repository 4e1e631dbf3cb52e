/*
 * Walks one team notice through its life on the detail screen against a stub server: it is shown
 * with its member and unread state, its reminder is switched off and on, then it is cancelled and
 * deleted. reminderLabel opens the detail's popup menu and reads the reminder row's label, which
 * names the action a tap will take, so "Turn off reminder" means the reminder is on. Each switch
 * is checked by closing the detail and opening the notice again, so the label reflects the notice
 * as loaded afresh.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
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
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team notice from the agenda's create menu: created for a member, its reminder off and on, cancelled, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamRemindJobTest {

    /** Opens the detail's menu: the label of its reminder switch. */
    private static String reminderLabel(Activity detail) throws InterruptedException {
        detail.findViewById(R.id.more_fi).performClick();
        TestHost.idle(100);
        // getLatestPopupWindow returns the last popup shown, so the click above must have opened
        // the menu first.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.remind_tv)).getText().toString();
    }

    @Test
    public void noticeIsCreatedItsReminderSwitchedThenCancelledAndDeleted() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = NoticeSteps.noticeForWangFang();
            Activity detail = NoticeSteps.openNotice(main);
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("[" + NoticeSteps.NOTICE + "]") && shown.contains("[Wang Fang]")
                    && shown.contains("[Unread]"));

            // my reminder off: the notice, opened again, has it off
            assertEquals("Turn off reminder", reminderLabel(detail));
            tapInPopup(R.id.remind_layout);
            // The wait lets the switch request finish before the detail is closed and the notice
            // reopened.
            TestHost.idle(800);
            detail.finish();
            detail = NoticeSteps.openNotice(main);
            assertEquals("Turn on reminder", reminderLabel(detail));
            tapInPopup(R.id.remind_layout);
            TestHost.idle(800);
            detail.finish();
            detail = NoticeSteps.openNotice(main);
            // This reads the label through reminderLabel, which leaves the menu open.
            assertEquals("Turn off reminder", reminderLabel(detail));

            // The menu opened by reminderLabel is still showing, so cancel is tapped in it without
            // clicking more_fi again.
            tapInPopup(R.id.cancel_layout);
            confirm();
            relayout(detail);
            assertTrue(TestHost.texts(detail).contains("[Cancelled]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            // The delete row's id comes from the base module's R, not the app's.
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            // The check has no brackets, so the notice's text must be absent from every shown
            // text, including longer ones.
            assertFalse(TestHost.texts(main).contains(NoticeSteps.NOTICE));
        } finally {
            server.stop();
        }
    }
}
