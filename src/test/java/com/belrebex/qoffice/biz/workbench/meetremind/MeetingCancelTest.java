/*
 * Checks that the creator can cancel a meeting invitation and then delete it. After the cancel,
 * the detail header shows the cancelled emblem and no longer offers to open sign-in. After the
 * delete, the detail screen finishes and its result is passed back to the agenda, which must no
 * longer show the meeting. The class runs on a 360 by 1600 dp screen configuration.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creator cancels a meeting invitation, which then shows as cancelled, and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingCancelTest {

    @Test
    public void cancelledMeetingShowsCancelledAndIsGoneAfterDelete() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Budget review");
            Activity detail = MeetSteps.openMeeting(main, "Budget review");
            // The more button opens a popup menu. The 100 ms wait lets it show before tapInPopup
            // searches it.
            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.cancel_layout);
            confirm();
            // Relayout so the detail redraws with the state that follows the cancel before its
            // views are read.
            relayout(detail);
            // the header shows the cancelled emblem, and the sign-in can no longer be opened
            ImageView status = detail.findViewById(R.id.status_iv);
            assertEquals(View.VISIBLE, status.getVisibility());
            // Compares the resource the status image was created from, not just whether some image
            // is shown.
            assertEquals(com.belrebex.base.R.drawable.work_details_emblem_cancel,
                    shadowOf(status.getDrawable()).getCreatedFromResId());
            // With its brackets, the sign-in action must not be the whole text of any view.
            assertFalse(TestHost.texts(detail).contains("[Open sign-in]"));
            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            // Passing the detail's result to the main screen lets it refresh its list. The check
            // then drops the brackets, so no view may contain the content at all.
            returnResult(main, detail);
            String agenda = TestHost.texts(main);
            assertFalse(agenda, agenda.contains("Budget review"));
        } finally {
            server.stop();
        }
    }
}
