/*
 * Turns millisecond timestamps into display labels for years, months, chat lists, detailed times,
 * weekdays and relative days. Each method splits the timestamp into fields with a default-zone
 * Calendar and pads hours, minutes, months and days to two digits. The chat and detailed formats
 * compare the timestamp with the device clock and pick the first label that fits: clock time for
 * today, a yesterday label, a weekday name within the week, month/day in the same year, or
 * year/month/day otherwise. Suffixes, weekday names and the yesterday and today labels come from
 * string resources, except formatRelativeDay, which returns literal text.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.content.res.Resources;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date Format Helper
 */
public class DateFormatter {

    /**
     * The argument is unboxed for the comparison, so it must not be null; the reference point is
     * the server time held by AccountManager.
     */
    public static final boolean isBeforeLogin(Long time) {
        return time < AccountManager.getInstance().getServerTime();
    }

    /**
     * format a timestamp to YYYY年
     */
    public static String formatYear(long time, Context context) {
        // Calendar.getInstance uses the default time zone and locale, so the year follows the
        // device setting.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        int year = cal.get(Calendar.YEAR);
        return "" + year + context.getString(R.string.year);
    }

    /**
     * format a timestamp to M月
     */
    public static String formatMonth(long time, Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 before the month suffix is
        // appended.
        int month = cal.get(Calendar.MONTH) + 1;
        return "" + month + context.getString(R.string.month);
    }

    /**
     * 聊天的时间格式
     */
    public static String formatChatTime(long time) {


        // Despite the variable name, "now" comes from the device clock, not from AccountManager's
        // server time.
        long serverTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(serverTime);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused, so today's fields must be read before it is reset to the
        // message time.
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Pads to two digits, for example hour 7 becomes "07" and hour 14 stays "14".
        String strHour = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        int minute = calendar.get(Calendar.MINUTE);
        String strMinute = minute >= 10 ? String.valueOf(minute) : "0" + minute;

        StringBuilder sBuilder = new StringBuilder();
        String info;
        String monthStr;
        String dayStr;
        // Only an exact match on year, month and day counts as today, and then just HH:mm is
        // shown, for example "09:05".
        if (curYear == year && curMonth == month && curDay == day) {
            info = strHour + ":" + strMinute;
        } else {
            Resources resources = BaseApplication.getInstance().getResources();
            // 昨天
            if (TimeUtils.isYesterday(serverTime, year, month - 1, day)) {
                sBuilder.append(resources.getString(com.belrebex.base.R.string.yestoday));
                info = sBuilder.toString();
            } else if (TimeUtils.isWithinWeek(serverTime, year, month - 1, day)) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
                // full_week from 0; the array needs seven entries in that order.
                int dayInt = calendar.get(Calendar.DAY_OF_WEEK);
                info = resources.getStringArray(R.array.full_week)[dayInt - 1];
            } else {
                monthStr = month >= 10 ? String.valueOf(month) : "0" + month;
                dayStr = day >= 10 ? String.valueOf(day) : "0" + day;
                // Same-year dates show "MM/dd", for example month 3 and day 8 give "03/08"; other
                // years prepend the four-digit year.
                if (curYear == year) { // 同一年显示月日
                    info = monthStr + "/" + dayStr;
                } else { // 非同一年显示年月日
                    info = String.valueOf(year) + "/" + monthStr + "/" + dayStr;
                }

            }
        }

        return info;
    }

    /**
     * 带时分的时间格式
     */
    public static String formatDetailedTime(long time) {
        // Follows the same label choice as formatChatTime, but every label except today's also
        // gets " HH:mm" appended, for example the yesterday label followed by " 09:05".
        String strHour = "";
        long serverTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(serverTime);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 10) {
            strHour = String.valueOf(hour);
        } else {
            strHour = "0" + hour;
        }

        int minute = calendar.get(Calendar.MINUTE);
        String strMinute;
        if (minute >= 10) {
            strMinute = String.valueOf(minute);
        } else {
            strMinute = "0" + minute;
        }

        StringBuilder sBuilder = new StringBuilder();
        String info;
        String monthStr;
        String dayStr;
        if (curYear == year && curMonth == month && curDay == day) {
            info = strHour + ":" + strMinute;
        } else {
            Resources resources = BaseApplication.getInstance().getResources();
            // 昨天
            if (TimeUtils.isYesterday(serverTime, year, month - 1, day)) {
                sBuilder.append(resources.getString(com.belrebex.base.R.string.yestoday));
                sBuilder.append(" ").append(strHour);
                sBuilder.append(":").append(strMinute);
                info = sBuilder.toString();
            } else if (TimeUtils.isWithinWeek(serverTime, year, month - 1, day)) {
                int dayInt = calendar.get(Calendar.DAY_OF_WEEK);
                info = resources.getStringArray(R.array.full_week)[dayInt - 1] + " " + strHour + ":" + strMinute;
            } else {
                monthStr = month >= 10 ? String.valueOf(month) : "0" + month;
                dayStr = day >= 10 ? String.valueOf(day) : "0" + day;
                if (curYear == year) { // 同一年显示月日
                    info = monthStr + "/" + dayStr + " " + strHour + ":" + strMinute;
                } else { // 非同一年显示年月日
                    info = String.valueOf(year) + "/" + monthStr + "/" + dayStr + " " + strHour + ":" + strMinute;
                }

            }
        }

        return info;
    }

    /**
     * MM月dd日 HH:mm 格式
     */
    public static String formatMonthDayTime(long time) {
        // Always produces month, month suffix, day, day suffix, then " HH:mm", whatever the year;
        // with no same-day or yesterday checks, the device clock is never read.
        String strHour = "";
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr;
        if (month >= 10) {
            monthStr = String.valueOf(month);
        } else {
            monthStr = "0" + month;
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr;
        if (day >= 10) {
            dayStr = String.valueOf(day);
        } else {
            dayStr = "0" + day;
        }

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(monthStr);
        // The month and day suffixes come from resources, so the output follows the app language.
        sBuilder.append(BaseApplication.getInstance().getResources().getString(R.string.month));

        sBuilder.append(dayStr);
        sBuilder.append(BaseApplication.getInstance().getResources().getString(R.string.day));

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 10) {
            strHour = String.valueOf(hour);
        } else {
            strHour = "0" + hour;
        }
        sBuilder.append(" ").append(strHour);

        int minute = calendar.get(Calendar.MINUTE);
        String strMinute;
        if (minute >= 10) {
            strMinute = String.valueOf(minute);
        } else {
            strMinute = "0" + minute;
        }
        sBuilder.append(":").append(strMinute);

        return sBuilder.toString();
    }

    /**
     * 星期几
     */
    public static String formatWeekday(long time) {
        // Uses the default time zone, so a timestamp near midnight can fall on a different weekday
        // on devices in other zones.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);

        int dayInt = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 to 7 starting on Sunday, so dayInt - 1 is a 0 to 6 index into
        // full_week.
        return BaseApplication.getInstance().getResources().getStringArray(R.array.full_week)[dayInt - 1];
    }

    /**
     * 根据传入时间显示今天或星期几
     */
    public static String formatDayLabel(long time) {
        // Compares with the device clock; anything not on the same day gets its weekday name, even
        // when it lies weeks away.
        long serverTime = System.currentTimeMillis();
        boolean sameDay = TimeUtils.isSameDay(serverTime, time);
        if (sameDay) {
            Resources resources = BaseApplication.getInstance().getResources();
            return resources.getString(com.belrebex.base.R.string.today_2);
        } else {
            return DateFormatter.formatWeekday(time);
        }
    }

    /**
     * The argument is compared with the start of today, so callers are expected to pass day-start
     * timestamps.
     */
    public static String formatRelativeDay(long day) {
        long todayStart = TimeUtils.getTodayStart();
        // 86400000 ms is 24 hours, so this is the start of the previous day.
        long yesterday = todayStart - 86400000L;
        // Only an exact match with today's start yields the today text; any other value at or
        // after yesterday's start, later ones included, yields the yesterday text.
        if (todayStart == day) {
            return "今天";
        } else if (day >= yesterday) {
            return "昨天";
        } else {
            // Older days get TimeUtils' date text, a space, and the weekday name.
            return TimeUtils.formatDate(day) + " " + formatWeekday(day);
        }
    }

    /** The same as {@link #formatWeekday}. */
    public static String getWeekday(long time) {
        return formatWeekday(time);
    }
}
