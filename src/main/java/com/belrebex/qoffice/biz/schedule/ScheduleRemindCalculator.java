package com.belrebex.qoffice.biz.schedule;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.remindstruct.ContentDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Expands a repeating personal reminder into its remind times within a range. Frequency codes are
 * those of the memo screen: 0 never, 1 every day, 2 every week, 3 every month, 4 every working
 * day (Monday to Friday), 5 every year. Each occurrence keeps the clock time of the first remind
 * time, and none comes before it.
 */
public class ScheduleRemindCalculator {

    public static final int NEVER = 0;
    public static final int EVERY_DAY = 1;
    public static final int EVERY_WEEK = 2;
    public static final int EVERY_MONTH = 3;
    public static final int EVERY_WORKDAY = 4;
    public static final int EVERY_YEAR = 5;

    private ScheduleRemindCalculator() {
    }

    /**
     * The remind times of detail from from to to, both inclusive, in ascending order. A month
     * without the reminder's day of month (a 31st, say) and a year without its 29 February are
     * skipped.
     */
    public static List<Long> calculateRemindTimes(long from, long to, ContentDetail detail) {
        List<Long> times = new ArrayList<>();
        long first = detail.getRemindTime();
        if (to < from || first > to) {
            return times;
        }
        int frequency = detail.getFrequencyType();
        if (frequency == NEVER) {
            if (first >= from) {
                times.add(first);
            }
            return times;
        }
        Calendar origin = TimeUtils.getCalendar();
        origin.setTimeInMillis(first);
        Calendar day = TimeUtils.getCalendar();
        day.setTimeInMillis(Math.max(from, first));
        day.set(Calendar.HOUR_OF_DAY, origin.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, origin.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, origin.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, origin.get(Calendar.MILLISECOND));
        while (day.getTimeInMillis() <= to) {
            long time = day.getTimeInMillis();
            if (time >= from && time >= first && occursOn(day, origin, frequency)) {
                times.add(time);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return times;
    }

    private static boolean occursOn(Calendar day, Calendar origin, int frequency) {
        switch (frequency) {
            case EVERY_DAY:
                return true;
            case EVERY_WEEK:
                return day.get(Calendar.DAY_OF_WEEK) == origin.get(Calendar.DAY_OF_WEEK);
            case EVERY_MONTH:
                return day.get(Calendar.DAY_OF_MONTH) == origin.get(Calendar.DAY_OF_MONTH);
            case EVERY_WORKDAY:
                int weekday = day.get(Calendar.DAY_OF_WEEK);
                return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
            case EVERY_YEAR:
                return day.get(Calendar.DAY_OF_MONTH) == origin.get(Calendar.DAY_OF_MONTH)
                        && day.get(Calendar.MONTH) == origin.get(Calendar.MONTH);
            default:
                return false;
        }
    }
}
