/*
 * Checks CalendarWeek's Sunday-first day numbers and time bounds, CalendarMonth's row count, and
 * that month and week views report a single tapped day to their click listener.
 */
package com.belrebex.core.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarWeekTest {

    /**
     * clear() zeroes every field before set, so the result is exactly hh:30 on that day in the
     * default time zone.
     */
    private static Calendar day(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 30);
        return c;
    }

    @Test
    public void weekRunsSundayToSaturdayAcrossMonths() {
        // Wednesday 2 October 2024; its week starts on Sunday 29 September
        CalendarWeek week = new CalendarWeek(day(2024, Calendar.OCTOBER, 2, 15));
        assertEquals(Arrays.asList(29, 30, 1, 2, 3, 4, 5), week.dayList);
        // Built at hour 0, day() gives 00:30. Taking off 30 minutes makes the expected begin time
        // midnight of the Sunday.
        assertEquals(day(2024, Calendar.SEPTEMBER, 29, 0).getTimeInMillis() - 30 * 60000, week.getBeginTime());
        // The week covers the Saturday's 23:30 but not the following Sunday's 00:30.
        assertTrue(week.contains(day(2024, Calendar.OCTOBER, 5, 23).getTimeInMillis()));
        assertFalse(week.contains(day(2024, Calendar.OCTOBER, 6, 0).getTimeInMillis()));
    }

    /**
     * Rows are cells divided by 7, rounded up. In March, five leading Sunday to Thursday cells
     * plus 31 days make 36 cells, so 6 rows. In February, no leading cells plus 28 days make
     * exactly 4 rows.
     */
    @Test
    public void monthRowsCountPartialWeeks() {
        // March 2024 starts on a Friday and has 31 days: 6 rows
        assertEquals(6, new CalendarMonth(2024, Calendar.MARCH).rowCount);
        // February 2015 starts on a Sunday and has 28 days: 4 rows
        assertEquals(4, new CalendarMonth(2015, Calendar.FEBRUARY).rowCount);
    }

    @Test
    public void tappedDayIsToldToTheListenerOnce() {
        List<Calendar> heard = new ArrayList<>();
        CalendarMonthView month = new CalendarMonthView(RuntimeEnvironment.getApplication());
        month.setCal(new CalendarMonth(2024, Calendar.MARCH));
        month.setOnCalendarClickListener(heard::add);
        // At 700 px wide each of the seven columns is 100 px, so x = 50 falls in column 0. The y
        // value lands mid-way down row 1 if rows are 44 dp tall.
        month.layout(0, 0, 700, 600);
        // row 1, column 0: Sunday 3 March 2024
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 1.5f * 44 * month.density, 0));
        // One ACTION_UP, with no ACTION_DOWN before it, is expected to produce exactly one
        // callback.
        assertEquals(1, heard.size());
        assertEquals(3, heard.get(0).get(Calendar.DAY_OF_MONTH));

        CalendarWeekView week = new CalendarWeekView(RuntimeEnvironment.getApplication());
        week.setCal(new CalendarWeek(day(2024, Calendar.OCTOBER, 2, 15)));
        week.setOnCalendarClickListener(heard::add);
        week.layout(0, 0, 700, 100);
        // x = 350 falls in column 3, the Wednesday of that week, which is day 2.
        week.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 5, 0));
        assertEquals(2, heard.size());
        assertEquals(2, heard.get(1).get(Calendar.DAY_OF_MONTH));
    }
}
