/*
 * Runs the team notice screens under Robolectric against a stub server. One test edits a notice
 * made for Wang Fang and follows its detail to the member status list. The other starts the edit
 * screen in mode 2 with no notice and expects it to finish at once.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertTrue;

/** A team notice changed by its creator, and its members' status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamRemindEditTest {

    @Test
    public void changedNoticeShowsItsNewContentAndItsMembersStatus() throws Exception {
        // The stub server is stopped in the finally block, so a failed assertion does not leave it
        // running for the next test.
        StubServer server = TestHost.startServer();
        try {
            Activity main = NoticeSteps.noticeForWangFang();
            Activity detail = NoticeSteps.openNotice(main);
            detail.findViewById(R.id.more_fi).performClick();
            // The menu is a popup window that shows after the click is handled, so the wait lets
            // it appear before tapInPopup looks for the edit row.
            TestHost.idle(100);
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);
            ((EditText) edit.findViewById(R.id.content_et)).setText("Hand in the travel claims by Friday");
            edit.findViewById(R.id.right_tv).performClick();
            TestHost.idle(200);
            // The save raises a dialog, and the edit screen finishes only after confirm answers
            // it.
            confirm();
            assertTrue(edit.isFinishing());
            // The edit screen's result is handed back to the detail by hand, and the detail is
            // laid out again before its texts are read.
            returnResult(detail, edit);
            relayout(detail);
            assertTrue(TestHost.texts(detail).contains("[Hand in the travel claims by Friday]"));

            tapText(detail, "Unread");
            Activity members = TestHost.follow(detail, 3000);
            relayout(members);
            String shown = TestHost.texts(members);
            // Wang Fang, the only member, has not read the changed notice, so the counts are 1
            // unread and 0 read. The shown text is the failure message.
            assertTrue(shown, shown.contains("[Unread (1)]") && shown.contains("[Read (0)]") && shown.contains("[Wang Fang]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void editScreenOpenedWithoutANoticeCloses() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateOrEditTeamRemindActivity.class);
        // Mode 2 without a notice extra leaves the screen nothing to edit, so it must already be
        // finishing once setup returns.
        edit.putExtra("typeMode", 2);
        assertTrue(Robolectric.buildActivity(CreateOrEditTeamRemindActivity.class, edit).setup().get().isFinishing());
    }
}
