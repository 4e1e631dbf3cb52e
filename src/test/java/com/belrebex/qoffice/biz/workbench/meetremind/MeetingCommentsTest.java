/*
 * Checks meeting comments from both sides. The creator adds two comments through the comment
 * screen, then reopens the meeting, where both come back from the server, and deletes one. Signed
 * in as the invited member, the deleted comment is gone, and the remaining creator's comment shows
 * no delete button. comment posts one comment and returns to the detail. row finds a comment's row
 * by its exact text.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Comments of a meeting invitation: the list, the creator deleting one; a member can't delete the creator's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingCommentsTest {

    /**
     * Opens the comment screen from the "Comments" text, types and sends. The 1000 ms wait lets
     * the send finish. The result is then handed back to the detail and laid out again so the new
     * row exists.
     */
    private static void comment(Activity detail, String text) throws InterruptedException {
        tapText(detail, "Comments");
        Activity comment = TestHost.follow(detail, 3000);
        ((EditText) comment.findViewById(R.id.contentEdit)).setText(text);
        comment.findViewById(R.id.btn_complete).performClick();
        TestHost.idle(1000);
        returnResult(detail, comment);
        relayout(detail);
    }

    /** The comment row that shows text. */
    private static View row(Activity detail, String text) {
        // Only the children currently attached to the RecyclerView are scanned, so a row outside
        // the laid-out area reads as missing. null means no attached row has that text.
        RecyclerView list = detail.findViewById(R.id.rv_comments);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // Children without a tv_content view are skipped. contentEquals needs the whole text
            // to match, so a longer comment containing the text does not count.
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void creatorDeletesACommentTheMemberCannot() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            comment(detail, "Bring the sales figures");
            comment(detail, "Room has a projector");
            // Finishing and reopening makes the detail load its comments afresh instead of keeping
            // the rows just added.
            detail.finish();

            // opened again, the list comes from the server
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            assertTrue(TestHost.texts(detail), row(detail, "Bring the sales figures") != null
                    && row(detail, "Room has a projector") != null);
            // The delete button is tapped on the creator's view, and its confirm dialog is then
            // accepted.
            row(detail, "Bring the sales figures").findViewById(R.id.tv_delete).performClick();
            TestHost.idle(200);
            confirm();
            relayout(detail);
            assertTrue(TestHost.texts(detail), row(detail, "Bring the sales figures") == null);
            detail.finish();

            // This signs out the creator and signs in as the invited member, whose agenda already
            // shows the meeting day.
            main = MeetSteps.wangFangsAgenda();
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            String shown = TestHost.texts(detail);
            // The deleted comment must also be gone for the member.
            assertFalse(shown, shown.contains("Bring the sales figures"));
            View left = row(detail, "Room has a projector");
            assertTrue(shown, left != null);
            // not hers and not her meeting: no delete
            assertEquals(View.GONE, left.findViewById(R.id.tv_delete).getVisibility());
        } finally {
            server.stop();
        }
    }
}
