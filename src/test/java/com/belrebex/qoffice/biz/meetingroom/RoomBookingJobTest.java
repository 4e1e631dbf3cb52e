/*
 * Books meeting-room slots against the stub server and checks the screens the app returns to.
 * openRoom opens a named room's week. tapTomorrowTen works out where tomorrow's 10:00 cell sits in
 * TimeTableView and taps there. bookWestLakeTomorrowTen chains login, the rooms screen and one
 * booking for the later tests. The first test keeps a second week screen open from before the
 * booking so that a repeat booking reaches the server and is refused, then cancels the booking
 * from its detail screen. The other two tests delete the booked room and check that the booking's
 * detail screen closes itself, and check that the booking is drawn only once in the week.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRecyclerRow;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Meeting rooms from the app code: book a room's free slot, see it in my bookings, a clash refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class RoomBookingJobTest {

    /** Opens the room of that name from the list: its week of bookings. */
    private static Activity openRoom(Activity rooms, String name) throws InterruptedException {
        // Only attached rows are searched, so the room must be on screen after a relayout. A miss
        // throws, because no booking step can continue without the room.
        RecyclerView list = rooms.findViewById(R.id.room_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((android.widget.TextView) row.findViewById(R.id.room_name_tv)).getText())) {
                // Tapping the row's item_layout opens the room's week, and the idle lets its
                // bookings load.
                row.findViewById(R.id.item_layout).performClick();
                Activity date = TestHost.follow(rooms, 3000);
                TestHost.idle(500);
                return date;
            }
        }
        throw new AssertionError("no room " + name);
    }

    /** Taps tomorrow's 10:00 half hour in the room's time table. */
    private static void tapTomorrowTen(Activity date) throws InterruptedException {
        Calendar tomorrow = TimeUtils.getCalendar();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        long weekBegin = new CalendarWeek(TimeUtils.getCalendar()).getBeginTime();
        // Counts whole days from the week's begin time to tomorrow's start, at 86400000 ms a day.
        // Example: if the week begins on Monday and today is Sunday, tomorrow is the next Monday
        // and day is 7.
        int day = (int) ((TimeUtils.getDayStartMillis(tomorrow) - weekBegin) / 86400000L);
        // Tomorrow falls in the next week, so the table moves one week on and the column is
        // counted from that week's start; 7 becomes 0.
        if (day >= 7) {
            date.findViewById(R.id.next_week_fi).performClick();
            TestHost.idle(500);
            day -= 7;
        }
        TimeTableView table = date.findViewById(R.id.time_table_view);
        // x is the middle of column day: skip the time title column, then day whole columns, then
        // half a column. With a 60 px title, 100 px columns and day 2, that gives 60 + 200 + 50 =
        // 310.
        float x = date.getResources().getDimensionPixelSize(R.dimen.time_table_time_title_width)
                + day * table.getItemWidth() + table.getItemWidth() / 2f;
        // y is the middle of row 20. The booked slot later reads 10:00-10:30, so the rows are half
        // hours counted from midnight and row 20 is 10:00.
        float y = 20 * table.getItemHeight() + table.getItemHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at one point only 50 ms apart make a tap rather than a drag or a long press,
        // so the table selects the cell.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestHost.idle(200);
    }

    /** Logs in, opens the meeting rooms and books West Lake tomorrow at 10:00: the rooms screen. */
    private static Activity bookWestLakeTomorrowTen() throws InterruptedException {
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "98089169", "", "", 0);
        Activity rooms = TestHost.follow(main, 3000);
        relayout(rooms);
        Activity date = openRoom(rooms, "West Lake");
        tapTomorrowTen(date);
        // order_layout submits the booking for the selected cell, and the idle waits for the
        // server's answer.
        date.findViewById(R.id.order_layout).performClick();
        TestHost.idle(1500);
        // The week screen's result goes to the rooms screen, which then lists my bookings.
        returnResult(rooms, date);
        return rooms;
    }

    @Test
    public void freeSlotIsBookedAndShownInMyBookingsTheSameSlotAgainIsRefused() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TestHost.login("13800000001", "chen1234");
            CoreHelper.openAppWithArgs(main, "98089169", "", "", 0);
            Activity rooms = TestHost.follow(main, 3000);
            relayout(rooms);

            // a second screen of the same room, opened before the booking: its week shows the slot free
            Activity stale = openRoom(rooms, "West Lake");
            // A second week screen of the same room is opened, and this one places the booking.
            Activity date = openRoom(rooms, "West Lake");
            tapTomorrowTen(date);
            date.findViewById(R.id.order_layout).performClick();
            TestHost.idle(1500);
            // The toast text comes from Robolectric's record of the latest toast; a success also
            // finishes the week screen.
            assertEquals("Room booked", ShadowToast.getTextOfLatestToast());
            assertTrue(date.isFinishing());
            returnResult(rooms, date);
            relayout(rooms);
            // the list went over to my bookings
            String list = TestHost.texts(rooms);
            assertTrue(list, list.contains("[West Lake]") && list.contains("[10:00-10:30]"));

            // the same half hour again, from the screen that still shows it free: the server refuses
            tapTomorrowTen(stale);
            stale.findViewById(R.id.order_layout).performClick();
            TestHost.idle(1500);
            assertEquals("This time is already booked", ShadowToast.getTextOfLatestToast());
            // A refused booking leaves the screen open.
            assertTrue(!stale.isFinishing());
            // the refused screen reloads the week: the slot shows who booked it
            assertTrue(TestHost.texts(stale).contains("[Chen Li]"));
            // The test finishes this screen itself, since the refusal keeps it open.
            stale.finish();

            // my booking's detail, and cancelling it
            tapRecyclerRow((RecyclerView) rooms.findViewById(R.id.room_list), "10:00-10:30");
            // tapRecyclerRow picks the booking row by its time text, and follow picks up the
            // detail screen it opens.
            Activity detail = TestHost.follow(rooms, 3000);
            String shown = TestHost.texts(detail);
            assertTrue(shown, shown.contains("[West Lake]") && shown.contains("[10:00-10:30]")
                    && shown.contains("[3rd floor, east wing]"));
            detail.findViewById(R.id.cancel_order_tv).performClick();
            TestHost.idle(200);
            // Cancelling asks for confirmation first, and confirm() answers it before the toast is
            // read.
            confirm();
            assertEquals("Booking cancelled", ShadowToast.getTextOfLatestToast());
            // The detail screen is finished by hand before its result goes back to the list.
            detail.finish();
            returnResult(rooms, detail);
            relayout(rooms);
            list = TestHost.texts(rooms);
            // A cancelled booking stays in the list, marked with the Cancelled label.
            assertTrue(list, list.contains("[10:00-10:30]") && list.contains("[Cancelled]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBookingOfADeletedRoomLeavesMyBookingsWhenOpened() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity rooms = bookWestLakeTomorrowTen();
            relayout(rooms);
            assertTrue(TestHost.texts(rooms), TestHost.texts(rooms).contains("[West Lake]"));

            // the room is deleted from the room list; my booking of it stays listed until opened
            rooms.findViewById(R.id.meeting_room_tab).performClick();
            // bookWestLakeTomorrowTen leaves the list showing my bookings, so this switches to the
            // room list tab.
            TestHost.idle(500);
            relayout(rooms);
            RecyclerView list = rooms.findViewById(R.id.room_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if ("West Lake".contentEquals(((android.widget.TextView) row.findViewById(R.id.room_name_tv)).getText())) {
                    // The loop clicks delete on every row with that name, but only one confirm
                    // follows, matching the single seeded room.
                    row.findViewById(R.id.delete_btn).performClick();
                }
            }
            TestHost.idle(200);
            confirm();
            // Back on the bookings tab, the booking of the deleted room is still listed.
            rooms.findViewById(R.id.reservation_tab).performClick();
            TestHost.idle(500);
            relayout(rooms);
            tapRecyclerRow((RecyclerView) rooms.findViewById(R.id.room_list), "10:00-10:30");
            Activity detail = TestHost.follow(rooms, 3000);
            TestHost.idle(1500);
            // The detail screen finishes by itself once it finds its room gone. returnResult then
            // lets the list drop the booking.
            assertTrue(detail.isFinishing());
            returnResult(rooms, detail);
            relayout(rooms);
            assertFalse(TestHost.texts(rooms), TestHost.texts(rooms).contains("[West Lake]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBookingIsDrawnOnceInTheRoomsWeek() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity rooms = bookWestLakeTomorrowTen();
            // Switches to the room list, since the booking helper leaves the list on my bookings.
            rooms.findViewById(R.id.meeting_room_tab).performClick();
            TestHost.idle(500);
            relayout(rooms);

            // the room's week again: the booking is one block
            Activity again = openRoom(rooms, "West Lake");
            Calendar tomorrow = TimeUtils.getCalendar();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            // This is the same week test as in tapTomorrowTen: a tomorrow 7 or more days after the
            // week's begin lies on the next week's page.
            if (TimeUtils.getDayStartMillis(tomorrow) - new CalendarWeek(TimeUtils.getCalendar()).getBeginTime() >= 7 * 86400000L) {
                again.findViewById(R.id.next_week_fi).performClick();
                TestHost.idle(500);
            }
            String week = TestHost.texts(again);
            assertTrue(week, week.contains("[Chen Li]"));
            // Equal first and last indexes mean exactly one occurrence, given the contains check
            // above; a booking drawn twice would give two different indexes.
            assertEquals(week, week.indexOf("[Chen Li]"), week.lastIndexOf("[Chen Li]"));
        } finally {
            server.stop();
        }
    }
}
