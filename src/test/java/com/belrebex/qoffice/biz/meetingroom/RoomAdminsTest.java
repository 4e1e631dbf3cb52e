/*
 * Tests the room-administrator list reached from the rooms screen's settings button. openAdmins
 * and addWangFang are package-visible so that RoomAdminRightsTest can reuse them. Adding an
 * administrator never runs the person picker. Instead, the test catches the intent that the header
 * click starts and answers it with a hand-made RESULT_OK carrying one UserVo. Each change is
 * checked again after the screen is finished and reopened, which makes it reload from the server.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room list's settings: the organisation's administrator adds a room administrator and removes him. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoomAdminsTest {

    /**
     * Opens the rooms screen and then its settings screen. Each screen gets a relayout so that
     * callers find RecyclerView rows to read.
     */
    static Activity openAdmins(Activity main) throws InterruptedException {
        CoreHelper.openAppWithArgs(main, "98089169", "", "", 0);
        Activity rooms = TestHost.follow(main, 3000);
        relayout(rooms);
        rooms.findViewById(R.id.setting_btn).performClick();
        Activity admins = TestHost.follow(rooms, 3000);
        relayout(admins);
        return admins;
    }

    /** The add header opens the person picker, which answers with Wang Fang. */
    static void addWangFang(Activity admins) throws InterruptedException {
        RecyclerView list = admins.findViewById(R.id.admin_list);
        // Child 0 is the list's header, and its header_layout is the add control.
        list.getChildAt(0).findViewById(R.id.header_layout).performClick();
        TestHost.idle(100);
        // The picker's intent comes from Robolectric's record of started activities and is never
        // launched. receiveResult pairs the answer with it.
        Intent picker = shadowOf(admins).getNextStartedActivity();
        UserVo wang = new UserVo();
        wang.uid = 100002;
        wang.name = "Wang Fang";
        ArrayList<UserVo> people = new ArrayList<>();
        people.add(wang);
        // The answer carries one UserVo with uid 100002 in a parcelable list under the userList
        // extra.
        shadowOf(admins).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", people));
        TestHost.idle(1000);
        relayout(admins);
    }

    @Test
    public void roomAdministratorIsAddedAndRemoved() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity admins = openAdmins(main);
            assertEquals("RoomManagerActivity", admins.getClass().getSimpleName());
            RecyclerView list = admins.findViewById(R.id.admin_list);
            // Before anything is added, the list holds a single child, its header.
            assertEquals(TestHost.texts(admins), 1, list.getChildCount());

            addWangFang(admins);
            assertTrue(TestHost.texts(admins), TestHost.texts(admins).contains("[Wang Fang]"));

            // opened again, the server holds him
            admins.finish();
            admins = openAdmins(main);
            assertTrue(TestHost.texts(admins), TestHost.texts(admins).contains("[Wang Fang]"));

            list = admins.findViewById(R.id.admin_list);
            // Child 1 is the first row after the header, the administrator added earlier in this
            // test.
            list.getChildAt(1).findViewById(R.id.delete_btn).performClick();
            TestHost.idle(200);
            confirm();
            relayout(admins);
            assertFalse(TestHost.texts(admins), TestHost.texts(admins).contains("[Wang Fang]"));

            admins.finish();
            admins = openAdmins(main);
            assertFalse(TestHost.texts(admins), TestHost.texts(admins).contains("[Wang Fang]"));
        } finally {
            server.stop();
        }
    }
}
