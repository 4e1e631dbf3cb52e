/*
 * Takes one room through its whole life as the organisation administrator. The test adds it,
 * renames it, opens the editor and backs out, deletes it, and then reopens the list to confirm the
 * server kept the deletion. row() scans only the RecyclerView's attached children, so the tall
 * screen qualifier and each relayout() call matter for it to see the rooms. openRooms() reaches
 * the rooms screen through CoreHelper.openAppWithArgs. The AgendaSteps helpers tap text, answer
 * confirmations and hand results between screens.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.edittext.EditTextLine;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The organisation's administrator adds, changes and deletes a meeting room from the room list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoomAdminJobTest {

    /**
     * contentEquals compares against any CharSequence, including styled text. The method returns
     * null when no attached row has that name, and the deletion check relies on that.
     */
    private static View row(Activity rooms, String name) {
        RecyclerView list = rooms.findViewById(R.id.room_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.room_name_tv)).getText())) {
                return row;
            }
        }
        return null;
    }

    private static Activity openRooms(Activity main) throws InterruptedException {
        // The code string and the empty arguments are passed to openAppWithArgs as they stand, and
        // the screen it starts is picked up by follow.
        CoreHelper.openAppWithArgs(main, "98089169", "", "", 0);
        Activity rooms = TestHost.follow(main, 3000);
        // Without a layout pass the RecyclerView has no children to read.
        relayout(rooms);
        return rooms;
    }

    @Test
    public void adminAddsChangesAndDeletesARoom() throws Exception {
        // The server is started inside the test and stopped in finally, so a failed assertion
        // still shuts it down.
        StubServer server = TestHost.startServer();
        try {
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity rooms = openRooms(main);

            ((RecyclerView) rooms.findViewById(R.id.room_list)).getChildAt(0)
                    .findViewById(com.belrebex.base.R.id.add_layout).performClick();
            // The click on the first child's add_layout starts the add screen; that first child is
            // a header, not a room.
            Activity add = TestHost.follow(rooms, 3000);
            ((EditTextLine) add.findViewById(R.id.name_et)).getEditText().setText("Harbour View");
            ((EditTextLine) add.findViewById(R.id.location_et)).getEditText().setText("6th floor, east wing");
            ((EditTextLine) add.findViewById(R.id.seat_et)).getEditText().setText("12");
            tapText(add, "Save");
            TestHost.idle(1500);
            assertTrue(add.isFinishing());
            // returnResult hands the finished add screen's result to the list; only after that and
            // a relayout does the new row appear.
            returnResult(rooms, add);
            relayout(rooms);
            View added = row(rooms, "Harbour View");
            // added != null is checked inside the assertion, so a missing row fails here instead
            // of with a NullPointerException at the edit click.
            assertTrue(TestHost.texts(rooms), added != null && TestHost.texts(rooms).contains("[6th floor, east wing]"));

            added.findViewById(R.id.edit_btn).performClick();
            Activity edit = TestHost.follow(rooms, 3000);
            ((EditTextLine) edit.findViewById(R.id.name_et)).getEditText().setText("Harbour View East");
            tapText(edit, "Save");
            TestHost.idle(1500);
            assertTrue(edit.isFinishing());
            returnResult(rooms, edit);
            relayout(rooms);
            assertTrue(TestHost.texts(rooms), row(rooms, "Harbour View East") != null);

            // the edit opened again is left with back
            row(rooms, "Harbour View East").findViewById(R.id.edit_btn).performClick();
            edit = TestHost.follow(rooms, 3000);
            // Backing out without saving still finishes the editor, and the row keeps the name
            // saved before.
            tapText(edit, "‹");
            assertTrue(edit.isFinishing());

            row(rooms, "Harbour View East").findViewById(R.id.delete_btn).performClick();
            TestHost.idle(200);
            // The delete button asks for confirmation first, and confirm() answers it.
            confirm();
            relayout(rooms);
            assertTrue(TestHost.texts(rooms), row(rooms, "Harbour View East") == null);

            // opened again, the list comes from the server
            rooms.finish();
            // The old screen was finished and a fresh one opened, so this list is reloaded from
            // the server, not kept from the earlier screen.
            Activity again = openRooms(main);
            String shown = TestHost.texts(again);
            // Searching for "Harbour View" also catches the renamed "Harbour View East", so
            // neither name may remain.
            assertFalse(shown, shown.contains("Harbour View"));
            assertTrue(shown, shown.contains("[West Lake]"));
        } finally {
            server.stop();
        }
    }
}
