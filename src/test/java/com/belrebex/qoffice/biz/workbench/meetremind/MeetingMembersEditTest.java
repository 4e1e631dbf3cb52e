/*
 * Runs one end-to-end flow against a stub server that is started for the test and stopped in the
 * finally block. Wang Fang is invited, and the creator opens the edit screen from the detail's
 * menu and edits the receiver list twice. The person picker is never shown: its answer is faked by
 * handing the receivers screen a result Intent that carries a UserVo list. Results are passed back
 * up the chain from receivers to edit to detail. The last check uses a newly opened detail, so it
 * tests what the server saved, not what the edit screen still held.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creator changes a meeting invitation's members in the receiver list: Zhao Min added, Wang Fang unpicked, and the detail loaded again shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingMembersEditTest {

    @Test
    public void membersChangedInTheEditAreTheMeetingsMembers() throws Exception {
        // Stopped in the finally block, so a failed assertion does not leave the server running
        // into the next test.
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            // The idle before this lets the popup from more_fi appear before its edit item is
            // tapped.
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);

            // the members row lists Wang Fang; its add row opens the person picker, which answers with Zhao Min
            shadowOf(edit).clearNextStartedActivities();
            edit.findViewById(R.id.members_layout).performClick();
            Activity receivers = TestHost.follow(edit, 3000);
            TestHost.tap(receivers.getWindow().getDecorView(), receivers.getString(R.string.add));
            TestHost.idle(100);
            // This returns the picker's Intent only because started activities were cleared before
            // the receivers screen was opened; otherwise an older start could be returned and
            // receiveResult would answer the wrong request.
            Intent picker = shadowOf(receivers).getNextStartedActivity();
            UserVo zhao = new UserVo();
            zhao.uid = 100003;
            zhao.name = "Zhao Min";
            ArrayList<UserVo> people = new ArrayList<>();
            people.add(zhao);
            // The test relies on the receivers screen reading the picked people from the
            // "userList" extra as parcelable UserVo items.
            shadowOf(receivers).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", people));
            TestHost.idle(200);
            // Hands the receivers screen's result to the edit screen.
            returnResult(edit, receivers);

            // opened again, the list has both picked: Wang Fang is unpicked and the choice confirmed
            edit.findViewById(R.id.members_layout).performClick();
            receivers = TestHost.follow(edit, 3000);
            relayout(receivers);
            // Two picked: Wang Fang from the invitation plus Zhao Min just added. Tapping Wang
            // Fang's row below brings the count to 1.
            assertTrue(TestHost.texts(receivers).contains("[OK (2)]"));
            tapRow((ListView) receivers.findViewById(android.R.id.list), "Wang Fang");
            assertTrue(TestHost.texts(receivers).contains("[OK (1)]"));
            receivers.findViewById(R.id.btn_confirm).performClick();
            TestHost.idle(100);
            returnResult(edit, receivers);
            edit.findViewById(R.id.right_tv).performClick();
            TestHost.idle(200);
            // Accepts the confirmation that saving asks for. A finishing edit screen shows the
            // save went through.
            confirm();
            assertTrue(edit.isFinishing());
            returnResult(detail, edit);
            detail.finish();

            // opened again, the detail is loaded from the server
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            TestHost.idle(500);
            relayout(detail);
            String shown = TestHost.texts(detail);
            // Both conditions go in one assertion with the whole shown text as its message, so a
            // failure prints what the detail displayed.
            assertTrue(shown, shown.contains("[Zhao Min]") && !shown.contains("[Wang Fang]"));
        } finally {
            server.stop();
        }
    }
}
