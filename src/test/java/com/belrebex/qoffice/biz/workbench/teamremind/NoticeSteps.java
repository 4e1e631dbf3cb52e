/*
 * Shared steps for the team-notice tests: create a notice for Wang Fang from the agenda's create
 * screen, then open it from the agenda list. noticeForWangFang sets the text, sets tomorrow 09:30
 * in the date wheel, fakes the person picker's answer and sends. It asserts the "Created" toast
 * and that the agenda lists the notice at 09:30, so a caller gets back an agenda already on
 * tomorrow. An optional Step runs on the create screen after the member is picked and before the
 * notice is sent.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's steps to a team notice in the agenda. */
final class NoticeSteps {

    /**
     * Both the text typed on the create screen and the row text openNotice taps, so the two always
     * match.
     */
    static final String NOTICE = "Hand in the travel claims";

    private NoticeSteps() {
    }

    /** A step on the create screen before it is sent. */
    interface Step {
        /**
         * May wait on the UI, hence InterruptedException.
         */
        void on(Activity create) throws InterruptedException;
    }

    /** Chen Li's notice for Wang Fang, tomorrow 09:30, from the agenda's create menu; the agenda shows tomorrow. */
    static Activity noticeForWangFang() throws InterruptedException {
        // A null step adds nothing before sending.
        return noticeForWangFang(null);
    }

    /** The same, with that step taken on the create screen before it is sent. */
    static Activity noticeForWangFang(Step before) throws InterruptedException {
        Activity main = openAgenda();
        main.findViewById(R.id.ll_add_team_remind).performClick();
        Activity create = TestHost.follow(main, 3000);
        ((EditText) create.findViewById(R.id.content_et)).setText(NOTICE);
        create.findViewById(R.id.remind_time_layout).performClick();
        TestHost.idle(200);
        DateTimeWheelDialog picker = shown(DateTimeWheelDialog.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        // Tomorrow 09:30 by the device clock; the agenda check below looks for 09:30.
        picker.setTime(tomorrow.getTimeInMillis());
        picker.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(200);

        // the contacts part's person picker answers with Wang Fang
        shadowOf(create).clearNextStartedActivities();
        create.findViewById(R.id.members_layout).performClick();
        TestHost.idle(100);
        // This is the picker's Intent only because started activities were cleared just before the
        // tap.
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
        // Runs after the member is picked, so a step can still change anything on the create
        // screen before it is sent.
        if (before != null) {
            before.on(create);
        }

        create.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1000);
        // The wait above lets the create request end before the toast is read.
        assertEquals("Created", ShadowToast.getTextOfLatestToast());
        returnResult(main, create);
        String agenda = TestHost.texts(main);
        assertTrue(agenda, agenda.contains("[" + NOTICE + "]") && agenda.contains("[09:30]"));

        return main;
    }

    static Activity openNotice(Activity main) throws InterruptedException {
        tapRow((ListView) main.findViewById(R.id.lv_workbench), NOTICE);
        Activity detail = TestHost.follow(main, 3000);
        // Laid out before returning, so the caller can read the detail's texts.
        relayout(detail);
        return detail;
    }
}
