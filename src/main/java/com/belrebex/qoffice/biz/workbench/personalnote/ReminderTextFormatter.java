/*
 * Converts a reminder type and a millisecond time into reminder text. Types 0 and 5 give the whole
 * formatted date time, 1 to 4 give day-time pairs, and any other type or any RuntimeException
 * gives null.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.component.util.time.TimeUtils;

import java.util.Calendar;

public class ReminderTextFormatter {

    public static String formatRemindText(int type, long remindTime) {
        String result = null;
        try {
            if (type == 0 || type == 5) {
                return TimeUtils.formatDateTime(remindTime);
            }
            // Takes the second space-separated token and drops colons, so 09:30 becomes 0930;
            // output without a space throws and yields null.
            String time = TimeUtils.formatDateTime(remindTime).split(" ")[1].replace(":", "");
            Calendar calendar = TimeUtils.getCalendar();
            switch (type) {
                case 1:
                    result = "0-" + time;
                    break;
                case 2:
                    calendar.setTimeInMillis(remindTime);
                    // Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 through
                    // Saturday 6 and Sunday 0, remapped to 7: Sunday 09:30 gives 7-0930.
                    int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (day == 0) {
                        day = 7;
                    }
                    result = day + "-" + time;
                    break;
                case 3:
                    calendar.setTimeInMillis(remindTime);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    result = day + "-" + time;
                    break;
                case 4:
                    result = "";
                    // Weekdays are days 1 to 5 joined by a bar:
                    // 1-0930|2-0930|3-0930|4-0930|5-0930.
                    for (int i = 1; i <= 5; i++) {
                        result += i + "-" + time;
                        if (i != 5) {
                            result += "|";
                        }
                    }
                    break;
            }
        } catch (RuntimeException e) {
            result = null;
        }
        return result;
    }
}
