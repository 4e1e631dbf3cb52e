package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team notice from the agenda's create menu: created for a member, its reminder off and on, cancelled, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamRemindJobTest {

    private static final String NOTICE = "Hand in the travel claims";

    private static Activity openNotice(Activity main) throws InterruptedException {
        tapRow((ListView) main.findViewById(R.id.lv_workbench), NOTICE);
        Activity detail = TestHost.follow(main, 3000);
        relayout(detail);
        return detail;
    }

    /** Opens the detail's menu: the label of its reminder switch. */
    private static String reminderLabel(Activity detail) throws InterruptedException {
        detail.findViewById(R.id.more_fi).performClick();
        TestHost.idle(100);
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.remind_tv)).getText().toString();
    }

    @Test
    public void noticeIsCreatedItsReminderSwitchedThenCancelledAndDeleted() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            main.findViewById(R.id.ll_add_team_remind).performClick();
            Activity create = TestHost.follow(main, 3000);
            ((EditText) create.findViewById(R.id.content_et)).setText(NOTICE);
            create.findViewById(R.id.remind_time_layout).performClick();
            TestHost.idle(200);
            TimePickerDialog2 picker = shown(TimePickerDialog2.class);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 9);
            tomorrow.set(Calendar.MINUTE, 30);
            picker.setTime(tomorrow.getTimeInMillis());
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

            create.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1000);
            assertEquals("Created", ShadowToast.getTextOfLatestToast());
            returnResult(main, create);
            String agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[" + NOTICE + "]") && agenda.contains("[09:30]"));

            Activity detail = openNotice(main);
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("[" + NOTICE + "]") && shown.contains("[Wang Fang]")
                    && shown.contains("[Unread]"));

            // my reminder off: the notice, opened again, has it off
            assertEquals("Turn off reminder", reminderLabel(detail));
            tapInPopup(R.id.remind_layout);
            TestHost.idle(800);
            detail.finish();
            detail = openNotice(main);
            assertEquals("Turn on reminder", reminderLabel(detail));
            tapInPopup(R.id.remind_layout);
            TestHost.idle(800);
            detail.finish();
            detail = openNotice(main);
            assertEquals("Turn off reminder", reminderLabel(detail));

            tapInPopup(R.id.cancel_layout);
            confirm();
            relayout(detail);
            assertTrue(TestHost.texts(detail).contains("[Cancelled]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            assertFalse(TestHost.texts(main).contains(NOTICE));
        } finally {
            server.stop();
        }
    }
}
