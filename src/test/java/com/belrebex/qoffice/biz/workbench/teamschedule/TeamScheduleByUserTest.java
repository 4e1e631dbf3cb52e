/*
 * Picks members from the assistant view's team popup and checks which schedules are listed. Wang
 * Fang's view shows the schedule created with the team, and Zhao Min's does not.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapTextInPopup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The assistant view's team menu: one member's schedules, those they lead, and none for another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamScheduleByUserTest {

    @Test
    public void aMembersSchedulesAreThoseTheyJoin() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client");

            main.findViewById(R.id.ll_team_pop).performClick();
            TestHost.idle(200);
            tapTextInPopup("Wang Fang");
            // After a member is picked, the wait lets the view reload that member's schedules
            // before its texts are read.
            TestHost.idle(1000);
            String shown = TestHost.texts(main);
            assertTrue(shown, shown.contains("[Wang Fang]") && shown.contains("[Visit the Ningbo client]"));

            main.findViewById(R.id.ll_team_pop).performClick();
            TestHost.idle(200);
            tapTextInPopup("Zhao Min");
            TestHost.idle(1000);
            shown = TestHost.texts(main);
            assertTrue(shown, shown.contains("[Zhao Min]"));
            // The schedule's text is checked without brackets, so it may not appear even inside a
            // longer text.
            assertFalse(shown, shown.contains("Visit the Ningbo client"));
        } finally {
            server.stop();
        }
    }
}
