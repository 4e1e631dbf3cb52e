/*
 * Checks the date helpers against fixed wall-clock times: formatting and parsing, day bounds and
 * parts of the day, and calendar-day counts. It also covers the Monday week start, the yesterday
 * and past-week checks relative to a reference time, duration text and seconds-to-milliseconds
 * normalising. Every time is built by at() in the default zone, which is set to Asia/Shanghai
 * before each test and restored after it. All expected millisecond values and formatted strings
 * therefore depend on that setup.
 */
package com.belrebex.component.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilsTest {
    /**
     * Default zone that was in place before the test, put back afterwards so other tests in the
     * same JVM see it unchanged.
     */
    private TimeZone zone;

    @Before
    public void fixZone() {
        zone = TimeZone.getDefault();
        // A fixed zone makes the millisecond values and the formatted text the same on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Takes a one-based month and subtracts one before calling getTimeInMillis, so at(2024, 3, 5,
     * ...) is March 5.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return TimeUtils.getTimeInMillis(year, month - 1, day, hour, minute);
    }

    @Test
    public void formatsAndReadsBackDateTimes() {
        long time = at(2024, 3, 5, 8, 30);
        assertEquals("08:30", TimeUtils.formatTime(time));
        assertEquals("2024-03-05", TimeUtils.formatDate(time));
        assertEquals("03-05", TimeUtils.formatMonthDay(time));
        assertEquals("2024-03-05 08:30", TimeUtils.formatDateTime(time));
        // The text formatRemindTime writes must parse back to the same instant, and a date with
        // slashes parses to its midnight.
        assertEquals(time, TimeUtils.parseTime(TimeUtils.formatRemindTime(time)));
        assertEquals(at(2024, 3, 5, 0, 0), TimeUtils.parseTime("2024/03/05"));
    }

    @Test
    public void textThatIsNoDateParsesToZero() {
        assertEquals(0, TimeUtils.parseTime("tomorrow"));
        // Extra text after a valid date-time makes the whole string invalid, giving 0 rather than
        // a partial result.
        assertEquals(0, TimeUtils.parseTime("2024-03-05 08:30 and more"));
        assertEquals(0, TimeUtils.parseTime(null));
    }

    @Test
    public void daysBetweenCountsCalendarDaysBothEndsIncluded() {
        assertEquals(1, TimeUtils.daysBetween(at(2024, 3, 5, 8, 0), at(2024, 3, 5, 23, 0)));
        // Three hours that cross midnight still count as two, because calendar dates are counted,
        // not elapsed 24-hour spans.
        assertEquals(2, TimeUtils.daysBetween(at(2024, 3, 5, 22, 0), at(2024, 3, 6, 1, 0)));
        // across the end of February in a leap year
        assertEquals(3, TimeUtils.daysBetween(at(2024, 2, 28, 10, 0), at(2024, 3, 1, 9, 0)));
    }

    @Test
    public void dayBoundsAndPeriods() {
        long time = at(2024, 3, 5, 14, 20);
        assertEquals(at(2024, 3, 5, 0, 0), TimeUtils.getDayStart(time));
        assertEquals(at(2024, 3, 6, 0, 0) - 1, TimeUtils.getDayEnd(time));
        // Expected periods: 11:59 gives 0, 14:20 gives 1 and 18:00 already gives 2.
        assertEquals(0, TimeUtils.getDayPeriod(at(2024, 3, 5, 11, 59)));
        assertEquals(1, TimeUtils.getDayPeriod(time));
        assertEquals(2, TimeUtils.getDayPeriod(at(2024, 3, 5, 18, 0)));
        assertTrue(TimeUtils.isSameDay(at(2024, 3, 5, 0, 0), at(2024, 3, 5, 23, 59)));
        assertFalse(TimeUtils.isSameDay(at(2024, 3, 5, 23, 59), at(2024, 3, 6, 0, 0)));
    }

    @Test
    public void weeksStartOnMonday() {
        // 2024-03-10 is a Sunday
        Date start = TimeUtils.getWeekStart(new Date(at(2024, 3, 10, 12, 0)));
        // A Sunday belongs to the week that began six days earlier: Monday March 4 at midnight.
        assertEquals(at(2024, 3, 4, 0, 0), start.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void yesterdayAndTheWeekBeforeAreJudgedFromTheReferenceDay() {
        long reference = at(2024, 3, 5, 9, 0);
        // These month arguments are zero-based, so (2024, 2, 4) is March 4, the day before the
        // reference.
        assertTrue(TimeUtils.isYesterday(reference, 2024, 2, 4));
        assertFalse(TimeUtils.isYesterday(reference, 2024, 2, 5));
        // The week is the reference day plus the six before it: February 28 through March 5 is
        // seven days, so February 27 falls outside.
        assertTrue(TimeUtils.isWithinWeek(reference, 2024, 1, 28));
        assertFalse(TimeUtils.isWithinWeek(reference, 2024, 1, 27));
    }

    @Test
    public void durationsAndServerSeconds() {
        // 3,723,000 ms is 1 h 2 min 3 s; a negative duration clamps to zero.
        assertEquals("01:02:03", TimeUtils.formatDuration(3723000));
        assertEquals("00:00:00", TimeUtils.formatDuration(-5));
        // 1,500,000,000 is taken as seconds and multiplied by 1000; the same instant already in
        // milliseconds is returned unchanged.
        assertEquals(1500000000000L, TimeUtils.normalizeTime(1500000000L));
        assertEquals(1500000000000L, TimeUtils.normalizeTime(1500000000000L));
    }
}
