/*
 * Three tests share openSignIn, which opens the meeting's sign-in as the creator and taps "Sign-in
 * code", then returns the detail. Each test follows the screen that tap starts. One test closes
 * sign-in and checks the toast, the list and the reopened detail. Another follows the list through
 * MeetSteps.followTurned and expects the same members. The third stops the server before closing
 * and expects the detail to stay open for sign-in. MeetSteps.freshDatabase runs before each test.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
/** The creator's sign-in list after opening sign-in, and closing it; the meeting then shows it closed. */
public class MeetingSignListTest {

    @Before
    public void freshInstall() {
        // Runs before every test in the class.
        MeetSteps.freshDatabase();
    }

    @Test
    public void signInListThenClosed() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = openSignIn(main);
            Activity list = TestHost.follow(detail, 3000);
            relayout(list);
            String shown = TestHost.texts(list);
            // the organiser is signed in by opening it; Wang Fang is not yet
            assertTrue(shown, shown.contains("[Signed in (1)]") && shown.contains("[Not signed in (1)]")
                    && shown.contains("[Wang Fang]"));
            // right_tv on the list is the close action; confirm below accepts its dialog.
            list.findViewById(R.id.right_tv).performClick();
            TestHost.idle(200);
            confirm();
            assertEquals("Sign-in closed", ShadowToast.getTextOfLatestToast());
            // The list shows the closed state at once, without reloading.
            assertTrue(TestHost.texts(list).contains("[Sign-in closed]"));
            list.finish();
            detail.finish();
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            shown = TestHost.texts(detail);
            // The reopened detail shows the closed notice in place of the open action.
            assertTrue(shown, shown.contains("[Sign-in is closed]") && !shown.contains("[Open sign-in]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void signInListKeepsItsMembersWhenTurned() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = openSignIn(main);
            // Follows the list through followTurned instead of follow; the counts must match the
            // first test.
            Activity list = MeetSteps.followTurned(detail);
            relayout(list);
            String shown = TestHost.texts(list);
            assertTrue(shown, shown.contains("[Signed in (1)]") && shown.contains("[Not signed in (1)]")
                    && shown.contains("[Wang Fang]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void closingThatFailsLeavesTheMeetingsSignInOpen() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = openSignIn(main);
            Activity list = TestHost.follow(detail, 3000);
            relayout(list);
            // the network goes before the close reaches the server
            server.stop();
            list.findViewById(R.id.right_tv).performClick();
            TestHost.idle(200);
            confirm();
            // The wait lets the failed request end and its toast appear.
            TestHost.idle(3000);
            assertEquals("The server is unavailable", ShadowToast.getTextOfLatestToast());
            relayout(detail);
            String shown = TestHost.texts(detail);
            // The detail still shows its code row, and no closed notice, so the failed close
            // changed nothing.
            assertTrue(shown, shown.contains("[Sign-in code]") && !shown.contains("[Sign-in is closed]"));
        } finally {
            server.stop();
        }
    }

    /** Opens the meeting "Quarter planning", opens its sign-in and taps "Sign-in code"; returns the detail screen. */
    private static Activity openSignIn(Activity main) throws Exception {
        Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
        // Opening sign-in asks for confirmation. The relayout lets the new "Sign-in code" text be
        // found.
        tapText(detail, "Open sign-in");
        confirm();
        relayout(detail);
        tapText(detail, "Sign-in code");
        return detail;
    }
}
