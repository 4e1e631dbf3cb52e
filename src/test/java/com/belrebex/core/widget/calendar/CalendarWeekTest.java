package com.belrebex.core.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

public class CalendarWeekTest {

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
        assertEquals(day(2024, Calendar.SEPTEMBER, 29, 0).getTimeInMillis() - 30 * 60000, week.getBeginTime());
        assertTrue(week.contains(day(2024, Calendar.OCTOBER, 5, 23).getTimeInMillis()));
        assertFalse(week.contains(day(2024, Calendar.OCTOBER, 6, 0).getTimeInMillis()));
    }

    @Test
    public void monthRowsCountPartialWeeks() {
        // March 2024 starts on a Friday and has 31 days: 6 rows
        assertEquals(6, new CalendarMonth(2024, Calendar.MARCH).rowCount);
        // February 2015 starts on a Sunday and has 28 days: 4 rows
        assertEquals(4, new CalendarMonth(2015, Calendar.FEBRUARY).rowCount);
    }
}
