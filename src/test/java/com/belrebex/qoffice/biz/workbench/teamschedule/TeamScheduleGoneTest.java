/*
 * Removes a schedule from the stub server's store while the phone still holds it, and checks that
 * the phone drops it. In the first test the schedule is gone before its detail opens, so loading
 * the detail gets the refusal. In the second it goes while the edit screen is open, so the save
 * gets it. In both, the screen shows a toast, finishes, and the local row is deleted.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A team schedule that is gone on the server (its detail or its save answers 1003) is dropped from the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamScheduleGoneTest {

    @Test
    public void scheduleGoneOnTheServerIsDroppedLocally() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client");
            // teamWithSchedule leaves the schedule as the first row of the local table. Its id is
            // also the key of the server's schedules map.
            long id = DbManager.getInstance().getBaseDaoSession().getTeamScheduleEntityDao().loadAll().get(0).getId();

            // another member deleted it meanwhile: the server holds it no more
            assertNotNull(((Map<?, ?>) TestHost.stubState(server, "TeamSchedule", "schedules")).remove(id));

            tapText(main, "Visit the Ningbo client");
            Activity detail = TestHost.follow(main, 3000);
            // The exact toast text is checked, so a different error message also fails the test.
            assertEquals("The schedule no longer exists", ShadowToast.getTextOfLatestToast());
            assertTrue(detail.isFinishing());
            // load returns null only once the local row has been deleted.
            assertNull(DbManager.getInstance().getBaseDaoSession().getTeamScheduleEntityDao().load(id));
        } finally {
            server.stop();
        }
    }

    @Test
    public void scheduleGoneWhileEditedIsDroppedOnSave() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client");
            long id = DbManager.getInstance().getBaseDaoSession().getTeamScheduleEntityDao().loadAll().get(0).getId();
            tapText(main, "Visit the Ningbo client");
            Activity detail = TestHost.follow(main, 3000);
            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);

            // another member deleted it while the user edits it
            assertNotNull(((Map<?, ?>) TestHost.stubState(server, "TeamSchedule", "schedules")).remove(id));

            ((LimitEditText) edit.findViewById(R.id.content_et)).setContent("Visit the Wuxi client");
            edit.findViewById(R.id.right_tv).performClick();
            // The longer wait covers the save request, the refusal and the local deletion.
            TestHost.idle(1500);
            assertEquals("The schedule no longer exists", ShadowToast.getTextOfLatestToast());
            assertTrue(edit.isFinishing());
            assertNull(DbManager.getInstance().getBaseDaoSession().getTeamScheduleEntityDao().load(id));
        } finally {
            server.stop();
        }
    }
}
