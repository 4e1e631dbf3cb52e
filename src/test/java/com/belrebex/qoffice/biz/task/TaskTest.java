package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks from the work tab's app: a task added with members and a deadline shows in its creator's
 * list, and its detail shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void taskCreatedWithMembersAndDeadlineShowsInTheCreatorsList() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "50551813", "", "", 0);
        Activity list = TestHost.follow(main, 3000);
        list.findViewById(R.id.action_add).performClick();
        Activity add = TestHost.follow(list, 3000);
        ((EditText) add.findViewById(R.id.edit_task)).setText("Prepare the Q3 report");
        add.findViewById(R.id.rl_attender).performClick();
        pickPeople(add, user(100002, "Wang Fang"), user(100003, "Zhao Min"));
        add.findViewById(R.id.rl_deadline).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(100);
        add.findViewById(R.id.icon_finish).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(list, add);

        // The list is the creator's first one ("I am responsible": the creator is in charge).
        String deadline = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 23:59";
        Screens.waitForText(list, "Chen Li  " + deadline, 5000);
        Screens.tapText(list, "Prepare the Q3 report");
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, "Prepare the Q3 report", 5000);
        Screens.waitForText(detail, deadline, 5000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sdv_member_3).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sdv_member_2).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.sdv_member_1).getVisibility());
    }

    static UserVo user(long uid, String name) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        return user;
    }

    static void pickPeople(Activity screen, UserVo... people) throws InterruptedException {
        android.content.Intent picker = Screens.nextStarted(screen, 3000);
        android.content.Intent data = new android.content.Intent();
        java.util.ArrayList<UserVo> chosen = new java.util.ArrayList<>(java.util.Arrays.asList(people));
        data.putParcelableArrayListExtra("userList", chosen);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, data);
        TestHost.idle(300);
    }
}
