/*
 * Checks that deleting a task from its detail removes it from the open list and from a list loaded
 * again after signing back in. A task is created through TaskTest.createTask, opened, and deleted
 * through the more menu's remove item and the confirm dialog. The detail's result is handed back
 * to the list with Screens.deliverResult before the first check.
 */
package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.widget.PopupWindow;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task deleted by its creator from its detail (more, delete, confirm) leaves the list, also
 * when the list is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDeleteTest {

    private StubServer server;

    /**
     * Each test gets its own server and starts signed out, so no session from an earlier test in
     * this process is reused.
     */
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

    @Test
    public void creatorDeletesTheTaskAndItLeavesTheList() throws Exception {
        Activity list = TaskTest.createTask("Renew the parking permits");
        Screens.tapText(list, "Renew the parking permits");
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, "Renew the parking permits", 5000);

        detail.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_remove_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // Passes the detail's result to the list, as Android would when the detail finishes.
        Screens.deliverResult(list, detail);
        TestHost.idle(500);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Renew the parking permits"));

        // Signing out and back in, then opening the tasks app by its code as createTask does,
        // makes the second check look at a newly opened list.
        list.finish();
        Screens.signOut();
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "50551813", "", "", 0);
        list = TestHost.follow(main, 3000);
        TestHost.idle(1500);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Renew the parking permits"));
    }
}
