package com.belrebex.component.util.time;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app shows and compares them. Weeks start on Monday; days start at
 * 00:00 of the device's time zone; "days between" counts the calendar days a range touches, both
 * ends included (10:00 today to 09:00 tomorrow is 2 days).
 * Several screens name the same job differently (getDayEndTime, toDayEnd, getDayEnd, ...); those
 * names do the same.
 */
public class TimeUtils {
    public static final long MINUTE = 60 * 1000L;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    /** Messages closer than this share one time stamp in a chat. */
    private static final long CLOSE_IN_TIME = 5 * MINUTE;

    /** "2024-03-05 08:30" */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /** "2024-03-05" */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /** "2024-03", the workbench title of the month shown. */
    public static final SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    /** The forms parseTime reads, longest first. */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    // ---- now ----

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Today, as the time of its start (what a trail record stores as its date).
     */
    public static long getCurrentDate() {
        return getToday();
    }

    /**
     * {year, month (1-12), day} of today, each as text: {"2024", "03", "05"}.
     */
    public static String[] getTodayParts() {
        return format("yyyy-MM-dd", now()).split("-");
    }

    /**
     * A calendar set to now whose weeks start on Monday.
     */
    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    public static Calendar getCalendarInstance() {
        return getCalendar();
    }

    /**
     * The next whole hour from now: at 09:20 it is 10:00.
     */
    public static long getDefaultBeginTime() {
        Calendar calendar = getCalendar();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    public static long getDefaultRemindTime() {
        return getDefaultBeginTime();
    }

    public static long getTimeInMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = getCalendar();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    // ---- day bounds ----

    /**
     * 00:00:00.000 of the day of the time.
     */
    public static long getDayStart(long millis) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(millis);
        return getDayStartMillis(calendar);
    }

    public static long getDayStartTime(long millis) {
        return getDayStart(millis);
    }

    public static long getDayStartMillis(Calendar calendar) {
        Calendar copy = (Calendar) calendar.clone();
        copy.set(Calendar.HOUR_OF_DAY, 0);
        copy.set(Calendar.MINUTE, 0);
        copy.set(Calendar.SECOND, 0);
        copy.set(Calendar.MILLISECOND, 0);
        return copy.getTimeInMillis();
    }

    /**
     * The last millisecond of the day of the time (23:59:59.999).
     */
    public static long getDayEnd(long millis) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(getDayStart(millis));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getDayEndTime(long millis) {
        return getDayEnd(millis);
    }

    public static long toDayEnd(long millis) {
        return getDayEnd(millis);
    }

    /**
     * Today's start, which also names today: it stays equal until midnight.
     */
    public static long getToday() {
        return getDayStart(now());
    }

    public static long getTodayStart() {
        return getToday();
    }

    /**
     * The start of the day n days before today (0 is today).
     */
    public static long getDayStartBefore(int days) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(getToday());
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static long getMonthStartMillis(long millis) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(getDayStart(millis));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 00:00 of the Monday of the date's week.
     */
    public static Date getWeekStart(Date date) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(getDayStart(date.getTime()));
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar.getTime();
    }

    public static Calendar getCurrentWeekStart() {
        Calendar calendar = getCalendar();
        calendar.setTime(getWeekStart(new Date()));
        return calendar;
    }

    // ---- comparing ----

    public static boolean isSameDay(long a, long b) {
        return getDayStart(a) == getDayStart(b);
    }

    public static boolean isSameYear(long a, long b) {
        Calendar ca = getCalendar();
        ca.setTimeInMillis(a);
        Calendar cb = getCalendar();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    public static boolean isToday(Calendar calendar) {
        return isSameDay(calendar.getTimeInMillis(), now());
    }

    public static boolean isPast(long millis) {
        return millis < now();
    }

    /**
     * The date (month 0-11) is the day before the day of the reference time.
     */
    public static boolean isYesterday(long reference, int year, int month, int day) {
        return daysBefore(reference, year, month, day) == 1;
    }

    /**
     * The date (month 0-11) is one of the six days before the reference day.
     */
    public static boolean isWithinWeek(long reference, int year, int month, int day) {
        long before = daysBefore(reference, year, month, day);
        return before >= 1 && before < 7;
    }

    private static long daysBefore(long reference, int year, int month, int day) {
        long date = getTimeInMillis(year, month, day, 0, 0);
        return (date > getDayStart(reference) ? -1 : 1) * (calendarDays(date, getDayStart(reference)) - 1);
    }

    /**
     * Messages whose times are less than five minutes apart.
     */
    public static boolean isCloseInTime(long a, long b) {
        return Math.abs(a - b) < CLOSE_IN_TIME;
    }

    /**
     * The calendar days from begin to end, both included: the same day is 1.
     */
    public static int daysBetween(long begin, long end) {
        return (int) calendarDays(begin, end);
    }

    private static long calendarDays(long begin, long end) {
        long from = Math.min(begin, end);
        long to = Math.max(begin, end);
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(getDayStart(from));
        long last = getDayStart(to);
        long days = 1;
        while (calendar.getTimeInMillis() < last) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    public static int getDaysBetween(long begin, long end) {
        return daysBetween(begin, end);
    }

    public static int getDayDiff(long begin, long end) {
        return daysBetween(begin, end);
    }

    public static int getDayCount(long begin, long end) {
        return daysBetween(begin, end);
    }

    /**
     * The part of the day the time falls in: 0 before noon, 1 from noon to 18:00, 2 after.
     */
    public static int getDayPeriod(long millis) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(millis);
        return getHourSlot(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static int getHourSlot(int hour) {
        if (hour < 12) {
            return 0;
        }
        return hour < 18 ? 1 : 2;
    }

    // ---- formatting ----

    /**
     * "08:30"
     */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatHourMinute(long millis) {
        return formatTime(millis);
    }

    public static String formatClock(long millis) {
        return formatTime(millis);
    }

    public static String formatClockTime(long millis) {
        return formatTime(millis);
    }

    /**
     * "2024-03-05"
     */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatDay(long millis) {
        return formatDate(millis);
    }

    public static String formatFullDate(long millis) {
        return formatDate(millis);
    }

    public static String formatYearMonthDay(long millis) {
        return formatDate(millis);
    }

    /**
     * "2024-03", the month of a pay slip or a calendar page.
     */
    public static String formatDate(long millis, android.content.Context context) {
        return formatMonth(millis);
    }

    public static String formatMonth(long millis) {
        return format("yyyy-MM", millis);
    }

    public static String formatMonth(long millis, android.content.Context context) {
        return formatMonth(millis);
    }

    /**
     * "03-05"
     */
    public static String formatMonthDay(long millis) {
        return format("MM-dd", millis);
    }

    public static String formatShortDate(long millis) {
        return formatMonthDay(millis);
    }

    /**
     * "2024-03-05 08:30", the form parseTime reads back.
     */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatRemindTime(long millis) {
        return formatDateTime(millis);
    }

    public static String formatDeadline(long millis) {
        return formatDateTime(millis);
    }

    public static String formatCreateTime(long millis) {
        return formatDateTime(millis);
    }

    /**
     * "03-05 08:30"
     */
    public static String formatSignTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /**
     * The weekday's short name in the device language ("周二", "Tue").
     */
    public static String getWeekName(long millis) {
        return format("EEE", millis);
    }

    /**
     * A length of time as "hh:mm:ss"; below zero counts as zero: 3723000 gives "01:02:03".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // ---- parsing ----

    /**
     * Reads "yyyy-MM-dd HH:mm[:ss]", "yyyy/MM/dd HH:mm", "yyyy-MM-dd" or "yyyy/MM/dd"; 0 for text
     * in none of these forms.
     */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String trimmed = text.trim();
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(trimmed, position);
            if (date != null && position.getIndex() == trimmed.length()) {
                return date.getTime();
            }
        }
        return 0;
    }

    public static long parseDateTime(String text) {
        return parseTime(text);
    }

    public static long parseForCompare(String text) {
        return parseTime(text);
    }

    public static long toTimestamp(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static long toMillis(Date date) {
        return toTimestamp(date);
    }

    /**
     * Times that the server gives in seconds become milliseconds; times already in
     * milliseconds stay.
     */
    public static long normalizeTime(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }
}
