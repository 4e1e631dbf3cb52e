/*
 * Covers a meeting invitation end to end. The first test creates it, checks the detail and member
 * status, adds a comment, then signs in as the member and declines with a reason. The second sets
 * an address through the keyboard's done action before sending. The third turns the device on the
 * members screen. Before each test, the local database is dropped and recreated.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.pick;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertTrue;

/** A meeting invitation: created, its detail and members, a comment, and the member refusing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingJobTest {

    @Before
    public void freshInstall() {
        // Each test starts its own server, which hands out the same meeting ids, so rows from an
        // earlier test would otherwise mix in.
        MeetSteps.freshDatabase();
    }

    @Test
    public void invitationWithACommentIsRefusedByTheMember() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            String shown = TestHost.texts(detail);
            // The detail shows the content and the member's unread status. It also shows a
            // 10:00-12:00 time, which follows from the start picked at 10:00 on the meeting day.
            assertTrue(shown, shown.contains("[Quarter planning]") && shown.contains("[10:00-12:00]")
                    && shown.contains("[Unread]") && shown.contains("[Wang Fang]"));

            // the members' status: Wang Fang hasn't read it yet
            tapText(detail, "Unread");
            Activity members = TestHost.follow(detail, 3000);
            relayout(members);
            assertTrue(TestHost.texts(members).contains("[Wang Fang]"));
            // Finishing the members screen returns to the detail for the comment step.
            members.finish();

            tapText(detail, "Comments");
            Activity comment = TestHost.follow(detail, 3000);
            ((EditText) comment.findViewById(R.id.contentEdit)).setText("Bring the sales figures");
            comment.findViewById(R.id.btn_complete).performClick();
            TestHost.idle(1000);
            assertTrue(comment.isFinishing());
            returnResult(detail, comment);
            relayout(detail);
            shown = TestHost.texts(detail);
            // After the send, the detail shows both the comment and a text recording that a
            // comment was added.
            assertTrue(shown, shown.contains("[Bring the sales figures]") && shown.contains("[added a comment]"));
            detail.finish();

            main = MeetSteps.wangFangsAgenda();
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            shown = TestHost.texts(detail);
            // The member sees the creator's comment and is offered the option to decline.
            assertTrue(shown, shown.contains("[Bring the sales figures]") && shown.contains("[Can't attend]"));
            detail.findViewById(R.id.refuse_layout).performClick();
            TestHost.idle(200);
            // pick taps the reason with this text in the list the decline shows.
            pick("和我无关");
            relayout(detail);
            shown = TestHost.texts(detail);
            // After declining, the status reads as declined and the decline option is gone.
            assertTrue(shown, shown.contains("[Declined]") && !shown.contains("[Can't attend]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void addressDoneOnTheKeyboardKeepsTheInvitation() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            // the keyboard's done action reaches the address field without a key event
            Activity main = MeetSteps.inviteWangFang("Quarter planning", create -> {
                EditText address = (EditText) create.findViewById(R.id.address_et);
                address.setText("Room 5");
                // Calling onEditorAction directly delivers the done action with no key event, as a
                // soft keyboard does.
                address.onEditorAction(EditorInfo.IME_ACTION_DONE);
            });
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            String shown = TestHost.texts(detail);
            // The address is matched without brackets, so it may be part of a longer text in the
            // detail.
            assertTrue(shown, shown.contains("[Quarter planning]") && shown.contains("Room 5"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void membersStatusKeepsItsMembersWhenTurned() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            tapText(detail, "Unread");
            // followTurned rebuilds the members screen from its saved state. The member must still
            // be listed after that rebuild.
            Activity members = MeetSteps.followTurned(detail);
            relayout(members);
            String shown = TestHost.texts(members);
            assertTrue(shown, shown.contains("[Wang Fang]"));
        } finally {
            server.stop();
        }
    }
}
