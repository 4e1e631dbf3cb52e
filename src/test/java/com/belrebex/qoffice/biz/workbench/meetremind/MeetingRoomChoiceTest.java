/*
 * Creates a meeting at 14:00 on MeetSteps' meeting day, picks a room in the room chooser, adds
 * Wang Fang through a faked picker result and sends. It then opens the room list's bookings tab
 * and expects to find the room booked. The start time is set before the chooser is opened, and the
 * booked slot checked at the end starts at that hour. Results are passed back with returnResult
 * from the chooser to the create screen and from the create screen to the agenda. The bookings are
 * read from a newly opened screen, so they reflect what the stub server stored.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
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

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A meeting invitation takes a free room from the room chooser; the room is then booked for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingRoomChoiceTest {

    @Test
    public void roomChosenForAMeetingIsBookedForIt() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            main.findViewById(R.id.ll_add_meeting).performClick();
            Activity create = TestHost.follow(main, 3000);
            ((EditText) create.findViewById(R.id.content_et)).setText("Board meeting");
            create.findViewById(R.id.start_time_layout).performClick();
            TestHost.idle(200);
            // shown fetches the date wheel dialog that the tap opened, and setTime puts it on the
            // wanted moment directly.
            DateTimeWheelDialog picker = shown(DateTimeWheelDialog.class);
            picker.setTime(MeetSteps.meetingDayAt(14).getTimeInMillis());
            picker.findViewById(R.id.confirm_tv).performClick();
            TestHost.idle(200);
            // Cleared so that the next started activity that is followed is the room chooser.
            shadowOf(create).clearNextStartedActivities();
            create.findViewById(R.id.choose_room_tv).performClick();
            Activity choose = TestHost.follow(create, 3000);
            relayout(choose);
            String rooms = TestHost.texts(choose);
            // All three rooms must be listed; Qiantang is the one tapped below.
            assertTrue(rooms, rooms.contains("[West Lake]") && rooms.contains("[Qiantang]") && rooms.contains("[Small room]"));
            tapText(choose, "Qiantang");
            choose.findViewById(R.id.right_tv).performClick();
            TestHost.idle(200);
            returnResult(create, choose);
            // The create screen shows the chosen room once the chooser's result has been handed
            // back.
            assertTrue(TestHost.texts(create).contains("[Qiantang]"));

            // the contacts part's person picker answers with Wang Fang
            shadowOf(create).clearNextStartedActivities();
            create.findViewById(R.id.members_layout).performClick();
            TestHost.idle(100);
            // This is the picker's Intent because started activities were cleared just before the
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
            create.findViewById(R.id.right_tv).performClick();
            // The wait lets the create request finish; a finishing create screen shows it was
            // sent.
            TestHost.idle(1500);
            assertTrue(create.isFinishing());
            returnResult(main, create);

            // the room is booked for the meeting: it is among my bookings
            CoreHelper.openAppWithArgs(main, "98089169", "", "", 0);
            Activity roomList = TestHost.follow(main, 3000);
            roomList.findViewById(R.id.reservation_tab).performClick();
            // The wait lets the bookings tab load before it is laid out and read.
            TestHost.idle(1000);
            relayout(roomList);
            String bookings = TestHost.texts(roomList);
            // The room and the time range must both appear, so a booking of another slot would
            // fail.
            assertTrue(bookings, bookings.contains("[Qiantang]") && bookings.contains("[14:00-16:00]"));
        } finally {
            server.stop();
        }
    }
}
