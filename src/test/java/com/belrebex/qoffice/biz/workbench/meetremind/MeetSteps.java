package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.DaoMaster;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.uban.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapDay;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's steps to a meeting invitation in the agenda. */
final class MeetSteps {

    private MeetSteps() {
    }

    /** The meetings' day: in two days, so that opening sign-in is always asked first (a day ahead). */
    static Calendar meetingDayAt(int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        return day;
    }

    /**
     * Chen Li invites Wang Fang from the agenda's create menu to a meeting on the meeting day,
     * 10:00-12:00; the agenda then shows that day. Returns the main screen.
     */
    static Activity inviteWangFang(String content) throws Exception {
        return inviteWangFang(content, null);
    }

    /** A step on the create screen before it is sent. */
    interface Step {
        void on(Activity create) throws InterruptedException;
    }

    /** The same, with that step taken on the create screen before it is sent. */
    static Activity inviteWangFang(String content, Step before) throws Exception {
        Activity main = openAgenda();
        main.findViewById(R.id.ll_add_meeting).performClick();
        Activity create = TestHost.follow(main, 3000);
        ((EditText) create.findViewById(R.id.content_et)).setText(content);
        create.findViewById(R.id.start_time_layout).performClick();
        TestHost.idle(200);
        DateTimeWheelDialog picker = shown(DateTimeWheelDialog.class);
        picker.setTime(meetingDayAt(10).getTimeInMillis());
        picker.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(200);

        // the contacts part's person picker answers with Wang Fang
        shadowOf(create).clearNextStartedActivities();
        create.findViewById(R.id.members_layout).performClick();
        TestHost.idle(100);
        Intent pickerIntent = shadowOf(create).getNextStartedActivity();
        UserVo wang = new UserVo();
        wang.uid = 100002;
        wang.name = "Wang Fang";
        ArrayList<UserVo> people = new ArrayList<>();
        people.add(wang);
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra("userList", people);
        shadowOf(create).receiveResult(pickerIntent, Activity.RESULT_OK, picked);
        TestHost.idle(200);
        if (before != null) {
            before.on(create);
        }

        create.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        assertTrue(create.isFinishing());
        returnResult(main, create);
        return main;
    }

    /**
     * As on a fresh install: the database, which stays open across the tests of a class, holds
     * nothing from an earlier test (whose server handed out the same meeting ids).
     */
    static void freshDatabase() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            DaoMaster.dropAllTables(session.getDatabase(), true);
            DaoMaster.createAllTables(session.getDatabase(), true);
            session.clear();
        }
    }

    /**
     * Brings up the screen that from started, then turns the device: Android builds the screen
     * anew from its saved state (its fragments included).
     */
    static Activity followTurned(Activity from) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 3000; waited += 100) {
            next = shadowOf(from).getNextStartedActivity();
            TestHost.idle(100);
        }
        assertTrue("nothing started", next != null);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        TestHost.idle(500);
        screen.recreate();
        TestHost.idle(500);
        return screen.get();
    }

    /** Opens the meeting of that content from the agenda's day list. */
    static Activity openMeeting(Activity main, String content) throws InterruptedException {
        tapRow((ListView) main.findViewById(R.id.lv_workbench), content);
        Activity detail = TestHost.follow(main, 3000);
        relayout(detail);
        return detail;
    }

    /** Signs out and logs in as Wang Fang; her agenda shows the meeting day. */
    static Activity wangFangsAgenda() throws InterruptedException {
        final boolean[] done = new boolean[1];
        AccountManager.getInstance().logout(new DataListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                done[0] = true;
            }

            @Override
            public void onException(int code, String message) {
                throw new AssertionError("logout: " + code + " " + message);
            }
        });
        TestHost.idle(500);
        assertTrue(done[0]);
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_agenda).performClick();
        TestHost.idle(1000);
        tapDay(main, meetingDayAt(10));
        TestHost.idle(500);
        return main;
    }
}
