/*
 * Drives the assistant view of the agenda against the stub server. The first test creates a
 * schedule with a typed department, opens it, changes it on its edit screen and again through
 * TeamScheduleDataSource, then deletes it. It also adds a remark and gives the team fifty
 * departments to pick from. The second test builds a start time in next January and checks that
 * the view turns to that week. The repository calls are read through RxJava TestObservers after
 * TestHost.idle has let them run. pickDepartment scrolls the picker by row index before tapping a
 * name.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.protocol.teamschedule.DepartmentInfo;
import com.belrebex.protocol.teamschedule.TeamDataDetail;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

import java.util.Map;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agenda's assistant view: a new team, its schedule created (with a typed department), shown,
 * changed (on its edit screen, and saved through the team schedule store) and deleted; a remark;
 * departments picked once the team has department names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamScheduleJobTest {

    @Test
    public void scheduleIsCreatedShownChangedAndDeleted() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            // The arguments are the content, no start time (null) and the typed department
            // "Sales", shown on the detail as "Department: Sales".
            Activity main = TeamSteps.teamWithSchedule("Visit the Ningbo client", null, "Sales");
            assertTrue(TestHost.texts(main).contains("[Visit the Ningbo client]"));

            tapText(main, "Visit the Ningbo client");
            Activity detail = TestHost.follow(main, 3000);
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("[Visit the Ningbo client]") && shown.contains("[Wang Fang]"));
            assertTrue(shown, shown.contains("[Department: Sales]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);
            // the schedule's day under each title, once
            String start = ((TextView) edit.findViewById(R.id.start_time_title_tv)).getText().toString();
            String end = ((TextView) edit.findViewById(R.id.end_time_title_tv)).getText().toString();
            assertFalse(end, end.contains("Start"));
            assertEquals("Start " + end.substring("End ".length()), start);
            ((LimitEditText) edit.findViewById(R.id.content_et)).setContent("Visit the Wuxi client");
            edit.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1500);
            assertTrue(edit.isFinishing());
            returnResult(detail, edit);
            assertTrue(TestHost.texts(detail).contains("[Visit the Wuxi client]"));

            // saved through the team schedule store, the server's copy holds the new content
            long id = detail.getIntent().getLongExtra("scheduleId", -1);
            TeamScheduleDataSource schedules = AppContext.getInstance().getTeamScheduleRepository();
            TestObserver<TeamScheduleVo> loaded = schedules.getTeamSchedule(id).test();
            TestHost.idle(1000);
            // The last value is used, so if the load emits more than once, the latest emission
            // wins.
            TeamScheduleVo schedule = loaded.values().get(loaded.values().size() - 1);
            schedule.setContent("Visit the Hangzhou client");
            // The save goes through RxTransformers.completableTransformer before subscribing. The
            // idle then lets it complete so assertComplete can pass.
            TestObserver<Void> saved = schedules.saveTeamSchedule(schedule).compose(RxTransformers.completableTransformer()).test();
            TestHost.idle(1000);
            saved.assertComplete();
            // Loading again after the save shows the stored content, not the object changed in
            // memory.
            loaded = schedules.getTeamSchedule(id).test();
            TestHost.idle(1000);
            loaded.assertNoErrors();
            assertEquals("Visit the Hangzhou client", loaded.values().get(loaded.values().size() - 1).getContent());

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            shown = TestHost.texts(main);
            // "client" is checked without brackets, so no text in the main view may still mention
            // the schedule.
            assertTrue(shown, !shown.contains("client"));

            // a remark for the week, for Zhao Min
            TeamSteps.addRemark(main, "Quarter report due");
            shown = TestHost.texts(main);
            assertTrue(shown, shown.contains("[1. Quarter report due]"));

            // the team's fifty departments, set on the server, reach the phone with its next team sync
            for (Object team : ((Map<?, ?>) TestHost.stubState(server, "TeamSchedule", "teams")).values()) {
                for (int i = 1; i <= 50; i++) {
                    DepartmentInfo department = new DepartmentInfo();
                    department.setName("Dept " + i);
                    ((TeamDataDetail) team).getDepartments().getDepaInfos().add(department);
                }
            }
            // Clearing the repository's cache makes the phone fetch the team again, so the new
            // departments arrive.
            AppContext.getInstance().getTeamScheduleRepository().clearCache();
            TestHost.idle(1000);
            main.findViewById(R.id.txt_create_schedule).performClick();
            Activity create = TestHost.follow(main, 3000);
            // Row indexes count from zero, so row 49 holds the fiftieth department, "Dept 50".
            pickDepartment(create, 49, "Dept 50");
            EditText department = create.findViewById(R.id.department_et);
            assertEquals("Dept 50", department.getText().toString());
            // the picker opens at its top, where Dept 50, chosen before, is out of sight
            pickDepartment(create, 0, "Dept 1");
            // The field joins picked names with "、", and "Dept 1" comes first even though it was
            // picked second.
            assertEquals("Dept 1、Dept 50", department.getText().toString());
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
            // This sets next year, January 8 at 10:00:00. January 8 to 14 holds exactly one
            // Wednesday, the month's second. If the 8th is a Friday, the loop below adds five days
            // and stops on the 13th.
            begin.set(begin.get(java.util.Calendar.YEAR) + 1, java.util.Calendar.JANUARY, 8, 10, 0, 0);
            while (begin.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.WEDNESDAY) {
                begin.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            Activity main = TeamSteps.teamWithSchedule("Plan the new year", begin, null);
            // the assistant view turned to the schedule's week, in next year
            String shown = TestHost.texts(main);
            // The view's heading names next year's year followed by ", week ", so the view moved
            // into next year.
            assertTrue(shown, shown.contains("[" + begin.get(java.util.Calendar.YEAR) + ", week "));
            assertTrue(shown, shown.contains("[Plan the new year]"));
        } finally {
            server.stop();
        }
    }

    /** Opens the create screen's department picker, scrolls to that row, taps that department and completes. */
    private static void pickDepartment(Activity create, int row, String name) throws InterruptedException {
        // Starts queued earlier are cleared so that follow finds the picker and no earlier
        // activity.
        shadowOf(create).clearNextStartedActivities();
        create.findViewById(R.id.select_dept).performClick();
        Activity picker = TestHost.follow(create, 3000);
        ((ListView) picker.findViewById(R.id.select_list)).setSelection(row);
        relayout(picker);
        tapText(picker, name);
        picker.findViewById(R.id.right_tv).performClick();
        TestHost.idle(200);
        // The picker's result is handed back by hand, which fills the create screen's department
        // field.
        returnResult(create, picker);
    }
}
