/*
 * Drives the agenda screens through Robolectric the way a user would, so tests get a team,
 * optionally with a schedule or a remark, to act on. Each step clicks a view, idles the app with
 * TestHost.idle and follows the activity the click started with TestHost.follow. It then hands
 * that screen's result back to its caller with returnResult. teamWithSchedule builds on salesTeam,
 * so both leave the main activity on the assistant view with the new team listed. pickPeople
 * answers a contacts picker that the given screen has just started.
 */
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

/** The user's steps to a team with a schedule in the agenda's assistant view. */
final class TeamSteps {

    /**
     * Holds only static steps; never instantiated.
     */
    private TeamSteps() {
    }

    /** The contacts picker that screen opened answers with these people. */
    static void pickPeople(Activity screen, long... uids) throws InterruptedException {
        // Takes the most recent unconsumed start off the screen's shadow queue, so the picker must
        // be the last thing the screen started.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ArrayList<UserVo> people = new ArrayList<>();
        for (long uid : uids) {
            // People are read from the local contacts database, so every uid must already be
            // stored there; the list keeps the order of the uids.
            people.add(DbManager.getInstance().getDbContactManager().getUserByUid(uid));
        }
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra("userList", people);
        // Delivers RESULT_OK with the people under userList, as if the picker had finished, which
        // runs the screen's onActivityResult.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        TestHost.idle(200);
    }

    /** Assistant view, a new team with Wang Fang and Zhao Min. */
    static Activity salesTeam() throws Exception {
        Activity main = openAgenda();
        // The switch opens a popup whose assistant entry turns the agenda to the assistant view,
        // where the create-team and create-schedule buttons are.
        main.findViewById(R.id.view_switch).performClick();
        TestHost.idle(200);
        tapInPopup(com.belrebex.base.R.id.assistant_layout);
        TestHost.idle(500);

        main.findViewById(R.id.txt_create_team).performClick();
        Activity team = TestHost.follow(main, 3000);
        ((EditText) team.findViewById(R.id.team_name)).setText("Sales team");
        team.findViewById(R.id.members_layout).performClick();
        // Members 100002 and 100003 come back through the contacts picker rather than through a
        // list row.
        pickPeople(team, 100002, 100003);
        team.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        // Saving finishes the team screen; if the save has not completed within the 1500 ms wait,
        // the test fails here.
        assertTrue(team.isFinishing());
        returnResult(main, team);
        // Once main has the team screen's result, the team name shows in brackets among its texts.
        assertTrue(TestHost.texts(main).contains("[Sales team]"));
        return main;
    }

    /** Assistant view, a new team with Wang Fang and Zhao Min, and a schedule led by Wang Fang today. */
    static Activity teamWithSchedule(String content) throws Exception {
        return teamWithSchedule(content, null, null);
    }

    /** The same, the schedule beginning at begin (picked at its start time) where begin is not null,
     *  and with that department typed into the free-text field (the team has no department names) where it is not null. */
    static Activity teamWithSchedule(String content, java.util.Calendar begin, String department) throws Exception {
        Activity main = salesTeam();
        main.findViewById(R.id.txt_create_schedule).performClick();
        Activity create = TestHost.follow(main, 3000);
        ((LimitEditText) create.findViewById(R.id.content_et)).setContent(content);
        if (begin != null) {
            create.findViewById(R.id.start_time_layout).performClick();
            TestHost.idle(100);
            com.belrebex.core.widget.timepicker.TimePickerDialog picker =
                    com.belrebex.qoffice.biz.workbench.AgendaSteps.shown(com.belrebex.core.widget.timepicker.TimePickerDialog.class);
            // The time goes through the picker dialog, and its confirm button writes it back to
            // the form.
            picker.setTime(begin.getTimeInMillis(), 0);
            picker.findViewById(R.id.confirm_tv).performClick();
            TestHost.idle(100);
        }
        if (department != null) {
            ((EditText) create.findViewById(R.id.dept_et)).setText(department);
        }
        // Dropping earlier queued starts leaves the leader picker as the only activity to follow
        // next.
        shadowOf(create).clearNextStartedActivities();
        // members_layout is looked up inside leader_view so that the click lands on the leader
        // row.
        create.findViewById(R.id.leader_view).findViewById(R.id.members_layout).performClick();
        Activity leaders = TestHost.follow(create, 3000);
        // The leader is chosen by the row's text in the select list, not by uid.
        tapRow((ListView) leaders.findViewById(R.id.select_list), "Wang Fang");
        leaders.findViewById(R.id.right_tv).performClick();
        TestHost.idle(200);
        returnResult(create, leaders);
        create.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        assertTrue(create.isFinishing());
        returnResult(main, create);
        return main;
    }

    /** A remark for the shown week, for Zhao Min, from the assistant view's "Add a remark". */
    static void addRemark(Activity main, String content) throws InterruptedException {
        // Found by its visible text, so the assistant view must show that entry for the week on
        // screen.
        tapText(main, "Add a remark");
        Activity remark = TestHost.follow(main, 3000);
        ((LimitEditText) remark.findViewById(R.id.remarks_content)).setContent(content);
        // add_member_view opens the same select list as the schedule's leader row; one row is
        // picked and confirmed.
        remark.findViewById(R.id.add_member_view).performClick();
        Activity leaders = TestHost.follow(remark, 3000);
        tapRow((ListView) leaders.findViewById(R.id.select_list), "Zhao Min");
        leaders.findViewById(R.id.right_tv).performClick();
        TestHost.idle(200);
        returnResult(remark, leaders);
        remark.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1000);
        assertTrue(remark.isFinishing());
        returnResult(main, remark);
    }
}
