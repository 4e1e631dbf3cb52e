package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;

import com.belrebex.core.widget.LimitEditText;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertTrue;

/** The agenda's assistant view: a new team, its schedule created, shown, changed and deleted; a remark. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamScheduleJobTest {

    @Test
    public void scheduleIsCreatedShownChangedAndDeleted() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client");
            assertTrue(TestHost.texts(main).contains("[Visit the Ningbo client]"));

            tapText(main, "Visit the Ningbo client");
            Activity detail = TestHost.follow(main, 3000);
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("[Visit the Ningbo client]") && shown.contains("[Wang Fang]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);
            ((LimitEditText) edit.findViewById(R.id.content_et)).setContent("Visit the Wuxi client");
            edit.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1500);
            assertTrue(edit.isFinishing());
            returnResult(detail, edit);
            assertTrue(TestHost.texts(detail).contains("[Visit the Wuxi client]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            shown = TestHost.texts(main);
            assertTrue(shown, !shown.contains("client"));

            // a remark for the week, for Zhao Min
            TeamSteps.addRemark(main, "Quarter report due");
            shown = TestHost.texts(main);
            assertTrue(shown, shown.contains("[1. Quarter report due]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void scheduleInNextJanuaryShowsInItsWeek() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            // the second Wednesday of next January, 10:00
            java.util.Calendar begin = java.util.Calendar.getInstance();
            begin.set(begin.get(java.util.Calendar.YEAR) + 1, java.util.Calendar.JANUARY, 8, 10, 0, 0);
            while (begin.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.WEDNESDAY) {
                begin.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            Activity main = TeamSteps.teamWithSchedule("Plan the new year", begin);
            // the assistant view turned to the schedule's week, in next year
            String shown = TestHost.texts(main);
            assertTrue(shown, shown.contains("[" + begin.get(java.util.Calendar.YEAR) + ", week "));
            assertTrue(shown, shown.contains("[Plan the new year]"));
        } finally {
            server.stop();
        }
    }
}
