package com.belrebex.core.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The week (Sunday to Saturday) that holds a given day: its first and last millisecond and the
 * days of the month of its seven days.
 */
public class CalendarWeek {
    public final long startMillis;
    public final long endMillis;
    /** Day of the month of each of the seven days, Sunday first. */
    public final List<Integer> dayList = new ArrayList<>(7);
    /** The same list as {@link #dayList}. */
    public final List<Integer> days = dayList;

    public CalendarWeek(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        startMillis = c.getTimeInMillis();
        for (int i = 0; i < 7; i++) {
            dayList.add(c.get(Calendar.DAY_OF_MONTH));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        endMillis = c.getTimeInMillis() - 1;
    }

    public long getBeginTime() {
        return startMillis;
    }

    public long getEndTime() {
        return endMillis;
    }

    public boolean contains(long time) {
        return time >= startMillis && time <= endMillis;
    }

    /** The day at this column (0 = Sunday). */
    Calendar dayAt(int column) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        c.add(Calendar.DAY_OF_MONTH, column);
        return c;
    }
}
