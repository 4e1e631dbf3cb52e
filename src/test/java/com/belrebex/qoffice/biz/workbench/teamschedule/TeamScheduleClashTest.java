package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second schedule at the same time for a leader who has one already: the server names the
 * leader, and the schedule is made only once the user allows the clash; a screen closed before the
 * answer shows nothing. Any other refusal is shown as the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamScheduleClashTest {

    @Test
    public void clashIsNamedAndAllowedOnConfirm() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client");

            main.findViewById(R.id.txt_create_schedule).performClick();
            Activity create = TestHost.follow(main, 3000);
            ((LimitEditText) create.findViewById(R.id.content_et)).setContent("Call the Wuxi client");
            shadowOf(create).clearNextStartedActivities();
            pickWangFang(create);
            create.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1000);

            // refused for the clash: the dialog names the leader, nothing is made yet
            assertFalse(create.isFinishing());
            ConfirmDialog clash = shown(ConfirmDialog.class);
            String message = ((TextView) clash.findViewById(com.belrebex.base.R.id.confirm_dialog_message)).getText().toString();
            assertTrue(message, message.contains("Wang Fang"));

            confirm();
            assertTrue(create.isFinishing());
            returnResult(main, create);
            String shown = TestHost.texts(main);
            assertTrue(shown, shown.contains("[Visit the Ningbo client]") && shown.contains("[Call the Wuxi client]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void clashAnsweredAfterTheScreenClosedShowsNoDialog() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client");
            main.findViewById(R.id.txt_create_schedule).performClick();
            TestHost.idle(200);
            ActivityController<CreateTeamScheduleActivity> screen = Robolectric.buildActivity(
                    CreateTeamScheduleActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            Activity create = screen.get();
            ((LimitEditText) create.findViewById(R.id.content_et)).setContent("Call the Wuxi client");
            pickWangFang(create);

            // saved, and the screen closed before the server's answer came
            Dialog before = ShadowDialog.getLatestDialog();
            synchronized (TestHost.stubState(server, "TeamSchedule", "agenda", "lock")) {
                create.findViewById(R.id.right_tv).performClick();
                screen.pause().stop().destroy();
            }
            TestHost.idle(1000);
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            // the phone's database outlives this test, the next server hands out the same ids again
            DbManager.getInstance().getBaseDaoSession().getTeamScheduleEntityDao().deleteAll();
            server.stop();
        }
    }

    @Test
    public void refusalOtherThanAClashIsShownAsAnError() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.salesTeam();
            // another member deleted the team meanwhile
            ((Map<?, ?>) TestHost.stubState(server, "TeamSchedule", "teams")).clear();

            main.findViewById(R.id.txt_create_schedule).performClick();
            Activity create = TestHost.follow(main, 3000);
            ((LimitEditText) create.findViewById(R.id.content_et)).setContent("Call the Wuxi client");
            pickWangFang(create);
            Dialog before = ShadowDialog.getLatestDialog();
            ShadowToast.reset();
            create.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1000);

            // the server's error is shown, not a clash naming nobody
            assertSame(before, ShadowDialog.getLatestDialog());
            assertFalse(create.isFinishing());
            assertNotNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** Picks Wang Fang as the leader on the create screen. */
    private static void pickWangFang(Activity create) throws InterruptedException {
        create.findViewById(R.id.leader_view).findViewById(R.id.members_layout).performClick();
        Activity leaders = TestHost.follow(create, 3000);
        tapRow((ListView) leaders.findViewById(R.id.select_list), "Wang Fang");
        leaders.findViewById(R.id.right_tv).performClick();
        TestHost.idle(200);
        returnResult(create, leaders);
    }
}
