/*
 * Builds and parses the text labels shown in picker columns: years, months, days, month-day pairs,
 * hours and minutes. Label suffixes are read from string resources through
 * BaseApplication.getInstance() on every call. The single-field format methods produce exactly the
 * strings that the matching list methods produce, so callers can select a column entry by its
 * text. parseYear, parseMonth and parseDay split on the same suffixes and return -1 when the text
 * cannot be read. Months are zero-based on input and output but are shown one-based.
 */
package com.belrebex.core.widget.timepicker;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerTextUtils {
    public static List<String> getDateList(int year) {
        // Leap rule: divisible by 4 and not by 100, or divisible by 400. A century year is
        // therefore a leap year only when it is divisible by 400.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        int days = isLeapYear ? 366 : 365;
        List<String> dateList = new ArrayList<>(days);
        int[] daysPerMonth = new int[]{31, isLeapYear ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        for (int i = 0; i < daysPerMonth.length; i++) {
            int monthDays = daysPerMonth[i];
            for (int j = 1; j <= monthDays; j++) {
                // Uses the same label form as formatMonthDay, an unpadded month and a two-digit
                // day: month index 1 with day 5 gives 2, the month suffix, 05 and the day suffix.
                final String elem = (i + 1) + BaseApplication.getInstance().getString(R.string.month)
                    + String.format("%02d", j)
                    + BaseApplication.getInstance().getString(R.string.day);
                dateList.add(elem);
            }
        }
        return dateList;
    }

    /**
     * Returns {zero-based month, day}. For 3, the month suffix, 07 and the day suffix, the split
     * gives 3 and 07 plus the day suffix, so the result is {2, 7}. Text without the month suffix
     * leaves {0, 0}.
     */
    public static int[] parseMonthDay(String text) {
        int[] md = new int[2];
        String[] mtds = text.split(
            BaseApplication.getInstance().getResources().getString(R.string.month));
        if (mtds.length >= 2) {
            int month = Integer.valueOf(mtds[0]) - 1;
            // Reads only the first two characters, which the two-digit day format gives for labels
            // built here.
            int day = Integer.valueOf(mtds[1].substring(0, 2));
            md[0] = month;
            md[1] = day;
        }
        return md;
    }

    public static String formatMonthDay(int month, int day) {
        return (month + 1) + BaseApplication.getInstance().getString(R.string.month)
            + String.format("%02d", day)
            + BaseApplication.getInstance().getString(R.string.day);
    }

    /**
     * Produces 200 labels, from year-100 up to year+99, each padded to four digits and followed by
     * the year suffix.
     */
    public static List<String> getYearList(int year) {
        List<String> yearList = new ArrayList<>(200);
        for (int i = year - 100; i < year + 100; i++) {
            final String elem = String.format("%04d", i)
                + BaseApplication.getInstance().getString(R.string.year);
            yearList.add(elem);
        }
        return yearList;
    }

    /**
     * pre is inclusive and post is exclusive, so pre >= post gives an empty list.
     */
    public static List<String> getYearList(int pre, int post) {
        List<String> yearList = new ArrayList<>(200);
        for (int i = pre; i < post; i++) {
            final String elem = String.format("%04d", i)
                + BaseApplication.getInstance().getString(R.string.year);
            yearList.add(elem);
        }
        return yearList;
    }

    public static String formatYear(int year) {
        return String.format("%04d", year)
            + BaseApplication.getInstance().getString(R.string.year);
    }

    public static int parseYear(String text) {
        int year = -1;
        try {
            // Any failure, including a non-numeric prefix, is caught and leaves -1.
            String[] ytds = text.split(BaseApplication.getInstance().getString(R.string.year));
            if (ytds.length > 0) {
                year = Integer.parseInt(ytds[0]);
            }
        } catch (Exception e) {}

        return year;
    }

    public static List<String> getMonthList() {
        List<String> mtList = new ArrayList<>(12);
        for (int i = 1; i <= 12; i++) {
            final String elem = String.format("%02d", i)
                + BaseApplication.getInstance().getString(R.string.month);
            mtList.add(elem);
        }
        return mtList;
    }

    public static String formatMonth(int month) {
        // Takes a zero-based month and shows it one-based: 0 gives 01 plus the month suffix, which
        // matches the first getMonthList entry.
        return String.format("%02d", month + 1)
            + BaseApplication.getInstance().getString(R.string.month);
    }

    public static int parseMonth(String text) {
        int month = -1;
        try {
            String[] mtds = text.split(BaseApplication.getInstance().getString(R.string.month));
            if (mtds.length > 0) {
                // Subtracting 1 makes the result zero-based again, so 01 plus the suffix parses to
                // 0.
                month = Integer.parseInt(mtds[0]) - 1;
            }
        } catch (Exception e) {}
        return month;
    }

    public static List<String> getDayList(int year, int month) {
        int days = 0;

        // month is a zero-based Calendar constant. A value outside 0-11 leaves days at 0 and
        // returns an empty list.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                days = 31;
                break;

            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                days = 30;
                break;

            case Calendar.FEBRUARY:
                // February depends on the year: 29 days in a leap year, otherwise 28.
                boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
                days = isLeapYear ? 29 : 28;
                break;
        }

        List<String> dList = new ArrayList<>(days);
        for (int j = 1; j <= days; j++) {
            final String elem =
                String.format("%02d", j) + BaseApplication.getInstance().getString(R.string.day);
            dList.add(elem);
        }
        return dList;
    }

    public static String formatDay(int day) {
        return String.format("%02d", day)
            + BaseApplication.getInstance().getString(R.string.day);
    }

    public static int parseDay(String text) {
        int day = -1;
        try {
            String[] dtds = text.split(BaseApplication.getInstance().getString(R.string.day));
            if (dtds.length > 0) {
                day = Integer.parseInt(dtds[0]);
            }
        } catch (Exception e) {}
        return day;
    }

    public static List<String> getHourList() {
        List<String> hourList = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            hourList.add(String.format("%02d", i));
        }
        return hourList;
    }

    public static String formatHour(int hour) {
        return String.format("%02d", hour);
    }

    public static List<String> getMinuteList() {
        List<String> minList = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            minList.add(String.format("%02d", i));
        }
        return minList;
    }

    public static String formatMinute(int minute) {
        return String.format("%02d", minute);
    }

    /**
     * Joins a four-digit year, a two-digit one-based month and a two-digit day, each with its
     * suffix. Month 0 with day 5 gives the year part, then 01 and the month suffix, then 05 and
     * the day suffix.
     */
    public static String formatDate(int year, int month, int day) {

        StringBuilder strBUild = new StringBuilder();
        strBUild.append(String.format("%04d", year)
            + BaseApplication.getInstance().getString(R.string.year))
            .append(String.format("%02d", month + 1)
                + BaseApplication.getInstance().getString(R.string.month))
            .append(String.format("%02d", day)
                + BaseApplication.getInstance().getString(R.string.day));

        return strBUild.toString();
    }

    public static String formatYearMonth(int year, int month) {

        StringBuilder strBUild = new StringBuilder();
        strBUild.append(String.format("%04d", year)
            + BaseApplication.getInstance().getString(R.string.year))
            .append(String.format("%02d", month + 1)
                + BaseApplication.getInstance().getString(R.string.month));

        return strBUild.toString();
    }

    public static String getWeekDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // set leaves the current time of day in the other fields; only the date decides the
        // weekday.
        calendar.set(year, month, day);
        int index = calendar.get(Calendar.DAY_OF_WEEK);

        String months[] =
            BaseApplication.getInstance().getResources().getStringArray(R.array.full_week);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so index - 1 addresses entries 0-6 of full_week.
        return months[index - 1];
    }
}
