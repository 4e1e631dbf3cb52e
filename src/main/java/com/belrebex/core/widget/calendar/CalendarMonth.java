package com.belrebex.core.widget.calendar;

import java.util.Calendar;

/**
 * A month (zero-based month as in Calendar) and the number of week rows it spans.
 */
public class CalendarMonth {
    public final int year;
    public final int month;
    public final long startMillis;
    public final int rowCount;
    /** Column (0 = Sunday) of the first day. */
    final int firstColumn;
    final int dayCount;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        startMillis = c.getTimeInMillis();
        firstColumn = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        rowCount = (firstColumn + dayCount + 6) / 7;
    }
}
