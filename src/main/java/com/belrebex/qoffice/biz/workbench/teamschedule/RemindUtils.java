/*
 * Holds static helpers for schedule reminders: half-day slots, time-of-day arithmetic, member
 * display names and remind type lookups. Morning spans 08:30 to 11:30 and afternoon 14:00 to
 * 17:00, and atTime builds every boundary by keeping the day and setting the clock. Name and code
 * lookups use the paired maps filled once in the static block, and they fall back to 0 or an empty
 * string on unknown keys.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.text.TextUtils;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RemindUtils {
    /**
     * Each pair maps both ways; putRemindType and putHalfDay keep the two directions in step.
     */
    private static Map<String, Integer> remindTypeCodes = new HashMap<>();
    private static Map<Integer, String> remindTypeNames = new HashMap<>();
    private static Map<String, Integer> halfDayCodes = new HashMap<>();
    private static Map<Integer, String> halfDayNames = new HashMap<>();

    static {
        // Names come from app resources at class load, so YbApplication must already have an
        // instance.
        putRemindType(YbApplication.getInstance().getResources().getString(R.string.teamremind_type_sms), 1);
        putRemindType(YbApplication.getInstance().getResources().getString(R.string.teamremind_type_none), 2);
        putRemindType(YbApplication.getInstance().getResources().getString(R.string.teamremind_type_app), 0);
        putRemindType(YbApplication.getInstance().getResources().getString(R.string.teamremind_type_sms_and_app), 3);

        // AM and PM are compile-time constants, so they can be used here before their declarations
        // below.
        putHalfDay("上午", RemindUtils.AM);
        putHalfDay("下午", RemindUtils.PM);
    }

    private static void putRemindType(String name, int code) {
        remindTypeCodes.put(name, code);
        remindTypeNames.put(code, name);
    }

    private static void putHalfDay(String name, int code) {
        halfDayCodes.put(name, code);
        halfDayNames.put(code, name);
    }

    public static final int AM = 0x2;
    public static final int PM = 0x3;

    /**
     * Keeps the calendar day of startTime and replaces the time of day with hour:minute:second.millis.
     * Example: hour=14, minute=0, second=0, millis=0 gives 14:00:00.000 on the same day.
     */
    public static long atTime(long startTime, int hour, int minute, int second, int millis) {
        java.util.Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(startTime));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }

    /**
     * getHalfDayCode yields only AM or PM, so PM gives 14:00 that day and AM gives 08:30.
     */
    public static long getDefaultStart(long startTime) {
        int halfDay = getHalfDayCode(startTime);
        if (halfDay == AM || halfDay == 5) {
            return atTime(startTime, 8, 30, 0, 0);
        } else if (halfDay == PM) {
            return atTime(startTime, 14, 0, 0, 0);
        }
        return atTime(startTime, 8, 30, 0, 0);
    }

    /**
     * name must not be null; any text other than "上午" or "下午" falls back to 08:30.
     */
    public static long getStartByName(long day, String name) {
        if (name.equals("上午")) {
            return atTime(day, 8, 30, 0, 0);
        } else if (name.equals("下午")) {
            return atTime(day, 14, 0, 0, 0);
        } else {
            return atTime(day, 8, 30, 0, 0);
        }
    }

    /**
     * Returns [start, end]; for any other value of halfDayName, including null, both entries stay 0.
     */
    public static long[] getHalfDayRange(long time, String halfDayName) {
        long[] range = new long[2];
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(time));
        if ("上午".equals(halfDayName)) {
            // "上午" gives 08:30 to 11:30 of that day; "下午" gives 14:00 to 17:00.
            range[0] = atTime(time, 8, 30, 0, 0);
            range[1] = atTime(time, 11, 30, 0, 0);
        } else if ("下午".equals(halfDayName)) {
            range[0] = atTime(time, 14, 0, 0, 0);
            range[1] = atTime(time, 17, 0, 0, 0);
        }
        return range;
    }

    /**
     * Classifies a time by its own day's boundaries: up to 11:30, including before 08:30, is AM,
     * and from 14:00 on is PM. Example: 07:00 gives AM, 16:59 gives PM and 18:00 gives PM.
     */
    public static int getHalfDayCode(long time) {
        java.util.Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(time));
        long am_start = atTime(time, 8, 30, 0, 0);
        long am_end = atTime(time, 11, 30, 0, 0);
        long pm_start = atTime(time, 14, 0, 0, 0);
        long pm_end = atTime(time, 17, 0, 0, 0);
        if (time >= am_start && time <= am_end) {
            return AM;
        } else if (time >= pm_start && time <= pm_end) {
            return PM;
        } else if (time < am_start) {
            return AM;
        } else if (time > pm_end) {
            return PM;
        }
        // Reached only in the 11:30 to 14:00 gap, so 12:00 counts as AM.
        return AM;
    }

    public static String getHalfDayName(long time) {
        // Any code other than AM maps to "下午".
        return getHalfDayCode(time) == AM ? "上午" : "下午";
    }

    /**
     * 获取成员名字
     */
    public static String getMemberName(MemberVo memberVo) {
        // The current account's own entry shows the "me" resource string instead of its name.
        return AccountManager.getInstance().getUid().equals(memberVo.getUid()) ? YbApplication
                .getInstance().getResources().getString(com.belrebex.base.R.string.me) : memberVo.getName();
    }

    /**
     * 两个时间点之间的分钟差
     */
    public static int minutesBetween(long later, long earlier) {
        // Integer division truncates toward zero: 150000 ms gives 2, and -90000 ms gives -1.
        return (int) ((later - earlier) / 1000 / 60);
    }

    /**
     * 提早分钟数
     * @param time 毫秒
     * @param minutes 分钟
     */
    public static long minusMinutes(long time, int minutes) {
        // Example: minutes=15 subtracts 900000 ms.
        return time - (minutes * 60 * 1000);
    }

    public static int getRemindTypeCode(String remindTypeName) {
        // An unknown or null name returns 0, the code stored for the teamremind_type_app entry.
        return remindTypeCodes.get(remindTypeName) == null ? 0 : remindTypeCodes.get(remindTypeName);
    }

    public static String getRemindTypeName(int remindType) {
        // An unmapped or empty name comes back as "".
        return TextUtils.isEmpty(remindTypeNames.get(remindType)) ? "" : remindTypeNames.get(remindType);
    }
}
