package com.belrebex.qoffice.biz.task.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.Date;

/**
 * Text helpers of the task screens: person names, reminder labels, dates and the list a new task
 * falls in.
 * <p>
 * A reminder is a frequency and a time text: -1 none, 0 once at "yyyy-MM-dd HH:mm", 1 every day at
 * "HH:mm", 2 every week on the listed days at "d,d HH:mm" (days as Calendar.DAY_OF_WEEK, 1 Sunday).
 */
public final class NameFormatter {

    /**
     * Names longer than this are cut and end with an ellipsis.
     */
    private static final int MAX_NAME_LENGTH = 10;

    private NameFormatter() {
    }

    /**
     * The two halves of a reminder's label. For a reminder once, timeText is the whole date and
     * time (comparable with a deadline); for a repeating one it is the clock time. date and time
     * are the same reminder split the other way: the day part and the clock part.
     */
    public static class RemindLabel {
        public String frequencyText = "";
        public String timeText = "";
        public String date = "";
        public String time = "";
    }

    public static RemindLabel getRemindLabel(int frequency, String remindTime) {
        Context context = BaseApplication.getInstance();
        RemindLabel label = new RemindLabel();
        String text = remindTime == null ? "" : remindTime.trim();
        int space = text.lastIndexOf(' ');
        String clock = space < 0 ? text : text.substring(space + 1);
        String day = space < 0 ? "" : text.substring(0, space);
        switch (frequency) {
            case 0:
                label.frequencyText = context.getString(R.string.task_remind_once);
                label.timeText = text;
                label.date = day;
                label.time = clock;
                break;
            case 1:
                label.frequencyText = context.getString(R.string.memo_repeat_everyday);
                label.timeText = clock;
                label.date = label.frequencyText;
                label.time = clock;
                break;
            case 2:
                label.frequencyText = context.getString(R.string.memo_each_week, weekDaysText(context, day));
                label.timeText = clock;
                label.date = label.frequencyText;
                label.time = clock;
                break;
            default:
                label.frequencyText = context.getString(R.string.none_time);
                break;
        }
        return label;
    }

    /**
     * "1,3" gives "Sunday, Tuesday".
     */
    public static String weekDaysText(Context context, String days) {
        String[] names = context.getResources().getStringArray(R.array.full_week);
        StringBuilder sb = new StringBuilder();
        for (String d : days.split(",")) {
            String trimmed = d.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            int index = Integer.parseInt(trimmed) - 1;
            if (index < 0 || index >= names.length) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(names[index]);
        }
        return sb.toString();
    }

    /**
     * A name as the lists show it: never null, cut after ten characters.
     */
    public static CharSequence format(String name) {
        return formatName(name);
    }

    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return name.substring(0, MAX_NAME_LENGTH) + "…";
        }
        return name;
    }

    /**
     * Brings a date and time to "yyyy-MM-dd HH:mm" (seconds dropped, '/' read as '-'); text that
     * is no date is returned as it came.
     */
    public static String normalizeDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return dateTime;
        }
        long millis = TimeUtils.parseTime(dateTime);
        return millis == 0 ? dateTime : TimeUtils.formatDateTime(millis);
    }

    /**
     * The date of "yyyy-MM-dd HH:mm" (or of "yyyy-MM-dd"); null for text in neither form.
     */
    public static Date parseDate(String dateTime) {
        long millis = TimeUtils.parseTime(dateTime);
        return millis == 0 ? null : new Date(millis);
    }

    public static Date toDate(String dateTime) {
        return parseDate(dateTime);
    }

    /**
     * The list a task belongs to for the current user: 101 when the user is its charger, else 100
     * when the user created it, else 102 (the user takes part).
     */
    public static int getFilterType(String creatorUid, String chargerUid) {
        String uid = AccountManager.getInstance().getUid();
        if (uid != null && uid.equals(chargerUid)) {
            return 101;
        }
        if (uid != null && uid.equals(creatorUid)) {
            return 100;
        }
        return 102;
    }
}
