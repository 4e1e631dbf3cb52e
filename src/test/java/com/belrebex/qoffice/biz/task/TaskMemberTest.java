package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.PopupWindow;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member of a colleague's task finds it under the tasks they take part in and opens it, but
 * may not delete it (only its creator may).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskMemberTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    /** Chen Li's new task with Wang Fang and Zhao Min, opened by Wang Fang from her member tab. */
    private static Activity openAsMember(String content) throws Exception {
        TaskTest.createTask(content);
        Screens.signOut();

        Activity main = TestHost.login("13800000002", "wang1234");
        CoreHelper.openAppWithArgs(main, "50551813", "", "", 0);
        Activity list = TestHost.follow(main, 3000);
        ((TabLayout) list.findViewById(com.belrebex.base.R.id.tab_layout)).getTabAt(TaskListActivity.TAB_MEMBER).select();
        TestHost.idle(1500);
        Screens.tapText(list, content);
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, content, 5000);
        return detail;
    }

    @Test
    public void memberSeesTheTaskButMayNotDeleteIt() throws Exception {
        Activity detail = openAsMember("Order new chairs");

        detail.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_remove_task).performClick();
        TestHost.idle(300);
        assertEquals(detail.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    /** The member list she may only look at, left with the back key, answers with its members. */
    @Test
    public void memberListLeftByTheBackKeyKeepsItsMembers() throws Exception {
        Activity detail = openAsMember("Order new desks");
        detail.findViewById(R.id.ll_members).performClick();
        Activity receivers = TestHost.follow(detail, 3000);
        receivers.onBackPressed();
        List<UserVo> members = shadowOf(receivers).getResultIntent().getParcelableArrayListExtra("userList");
        assertEquals(2, members.size());
        assertEquals("Wang Fang", members.get(0).name);
        assertEquals("Zhao Min", members.get(1).name);
    }
}
