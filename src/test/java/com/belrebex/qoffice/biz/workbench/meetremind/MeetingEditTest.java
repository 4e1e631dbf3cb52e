/*
 * Checks that the creator can edit a meeting invitation's content and then send a reminder to
 * members who haven't read it. Edit is reached from the more popup. Saving needs a confirm and
 * ends with a "Saved" toast, and its result is passed back to the detail. The Unread entry then
 * opens the members screen, and its reminder action must report "Reminder sent".
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The creator changes a meeting invitation, and prompts the members who haven't read it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingEditTest {

    @Test
    public void changedInvitationShowsItsNewContentAndUnreadMembersArePrompted() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            // Edit is reached from the more popup, and the edit screen is the next one the detail
            // starts.
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);
            ((EditText) edit.findViewById(R.id.content_et)).setText("Quarter planning, part two");
            edit.findViewById(R.id.right_tv).performClick();
            TestHost.idle(200);
            // Saving asks for a confirmation before the toast shows and the edit screen finishes.
            confirm();
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            assertTrue(edit.isFinishing());
            returnResult(detail, edit);
            relayout(detail);
            String shown = TestHost.texts(detail);
            // The new content must show, and the invited member must still be listed after the
            // edit.
            assertTrue(shown, shown.contains("[Quarter planning, part two]") && shown.contains("[Wang Fang]"));

            // a prompt to the members who haven't read it

            tapText(detail, "Unread");
            Activity members = TestHost.follow(detail, 3000);
            relayout(members);
            // The text is passed with its leading space as it stands.
            tapText(members, " reminder");
            TestHost.idle(200);
            assertEquals("Reminder sent", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
