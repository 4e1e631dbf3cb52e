/*
 * Grants room-administrator rights with the organisation administrator's account, using
 * RoomAdminsTest's helpers. It then logs out and logs in as the member that addWangFang added, uid
 * 100002. On that member's rooms screen, the row menu, the header row and the settings button must
 * all be visible. The logout is awaited through a flag that a DataListener sets.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A member made room administrator manages the rooms: the room list offers her the add, change and delete menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoomAdminRightsTest {

    @Test
    public void roomAdministratorGetsTheRoomMenu() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity admins = RoomAdminsTest.openAdmins(main);
            RoomAdminsTest.addWangFang(admins);
            assertTrue(TestHost.texts(admins), TestHost.texts(admins).contains("[Wang Fang]"));
            admins.finish();

            // A one-element array lets the anonymous listener set a flag that the test reads
            // afterwards, because a local boolean cannot be assigned from inside the listener.
            final boolean[] done = new boolean[1];
            AccountManager.getInstance().logout(new DataListener<Void>() {
                @Override
                public void onDataReceived(Void data) {
                    done[0] = true;
                }

                @Override
                public void onException(int code, String message) {
                    // Turns a logout error into a test failure instead of leaving the flag unset.
                    throw new AssertionError("logout: " + code + " " + message);
                }
            });
            TestHost.idle(500);
            // The 500 of idle has to be long enough for the callback to run; otherwise done stays
            // false and this assertion fails.
            assertTrue(done[0]);
            // The first account is logged out at this point, so the rights seen next come from the
            // administrator list stored on the server.
            main = TestHost.login("13800000002", "wang1234");
            CoreHelper.openAppWithArgs(main, "98089169", "", "", 0);
            Activity rooms = TestHost.follow(main, 3000);
            relayout(rooms);
            // Child 0 of the room list is checked: its menu_layout and header_layout must both be
            // visible, and so must the screen's setting_btn.
            View first = ((RecyclerView) rooms.findViewById(R.id.room_list)).getChildAt(0);
            assertEquals(View.VISIBLE, first.findViewById(R.id.menu_layout).getVisibility());
            assertEquals(View.VISIBLE, first.findViewById(R.id.header_layout).getVisibility());
            assertEquals(View.VISIBLE, rooms.findViewById(R.id.setting_btn).getVisibility());
        } finally {
            server.stop();
        }
    }
}
