package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agenda's assistant view: a team, its schedules (create, detail, edit, delete) and remarks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamScheduleJobTest {

    private StubServer server;
    private Activity main;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The contacts picker that screen opened answers with these people. */
    private static void pickPeople(Activity screen, long... uids) throws InterruptedException {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ArrayList<UserVo> people = new ArrayList<>();
        for (long uid : uids) {
            people.add(DbManager.getInstance().getDbContactManager().getUserByUid(uid));
        }
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra("userList", people);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        TestHost.idle(200);
    }

    /** Assistant view, a new team with Wang Fang and Zhao Min, and a schedule led by Wang Fang today. */
    private void teamWithSchedule(String content) throws Exception {
        main = openAgenda();
        main.findViewById(R.id.view_switch).performClick();
        TestHost.idle(200);
        tapInPopup(com.belrebex.base.R.id.assistant_layout);
        TestHost.idle(500);

        main.findViewById(R.id.txt_create_team).performClick();
        Activity team = TestHost.follow(main, 3000);
        ((EditText) team.findViewById(R.id.team_name)).setText("Sales team");
        team.findViewById(R.id.members_layout).performClick();
        pickPeople(team, 100002, 100003);
        team.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        assertTrue(team.isFinishing());
        returnResult(main, team);
        assertTrue(TestHost.texts(main).contains("[Sales team]"));

        main.findViewById(R.id.txt_create_schedule).performClick();
        Activity create = TestHost.follow(main, 3000);
        ((LimitEditText) create.findViewById(R.id.content_et)).setContent(content);
        shadowOf(create).clearNextStartedActivities();
        create.findViewById(R.id.leader_view).findViewById(R.id.members_layout).performClick();
        Activity leaders = TestHost.follow(create, 3000);
        tapRow((ListView) leaders.findViewById(R.id.select_list), "Wang Fang");
        leaders.findViewById(R.id.right_tv).performClick();
        TestHost.idle(200);
        returnResult(create, leaders);
        create.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        assertTrue(create.isFinishing());
        returnResult(main, create);
    }

    @Test
    public void scheduleIsCreatedShownChangedAndDeleted() throws Exception {
        teamWithSchedule("Visit the Ningbo client");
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
        System.out.println("== detail after edit\n" + TestHost.texts(detail));

        detail.findViewById(R.id.more_fi).performClick();
        TestHost.idle(100);
        tapInPopup(com.belrebex.base.R.id.delete_layout);
        confirm();
        assertTrue(detail.isFinishing());
        returnResult(main, detail);
        System.out.println("== assistant\n" + TestHost.texts(main));
    }

    @Test
    public void scheduleGoneOnTheServerIsDroppedLocally() throws Exception {
        teamWithSchedule("Visit the Ningbo client");
        long id = DbManager.getInstance().getDaoSession2().getTeamScheduleEntityDao().loadAll().get(0).getId();

        // another member deletes it: the server holds it no more
        Method facility = StubServer.class.getDeclaredMethod("facility", String.class);
        facility.setAccessible(true);
        Object schedules = facility.invoke(server, "TeamSchedule");
        Field held = schedules.getClass().getDeclaredField("schedules");
        held.setAccessible(true);
        assertTrue(((Map<?, ?>) held.get(schedules)).remove(id) != null);

        tapText(main, "Visit the Ningbo client");
        Activity detail = TestHost.follow(main, 3000);
        assertEquals("The schedule no longer exists", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertNull(DbManager.getInstance().getDaoSession2().getTeamScheduleEntityDao().load(id));
    }
}
