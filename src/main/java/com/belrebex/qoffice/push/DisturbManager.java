package com.belrebex.qoffice.push;

import com.belrebex.core.util.PrefsStore;

import java.util.Calendar;

/**
 * The user's do-not-disturb period for message alerts, kept in the user's preferences: when it is
 * on, no alert is shown from its start to its end (minutes of the day; the period may pass
 * midnight, as the default 22:00 to 08:00 does).
 */
public class DisturbManager {

    static final String KEY_ENABLED = "NoDisturb";
    static final String KEY_START = "NoDisturbStart";
    static final String KEY_END = "NoDisturbEnd";

    public boolean isDisturbEnabled() {
        return PrefsStore.getInstance().getBooleanOrDefault(KEY_ENABLED, false);
    }

    /** False while now is inside the period. */
    public boolean canAlertNow() {
        int start = PrefsStore.getInstance().getIntOrDefault(KEY_START, 22 * 60);
        int end = PrefsStore.getInstance().getIntOrDefault(KEY_END, 8 * 60);
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        boolean inPeriod = start <= end ? now >= start && now < end : now >= start || now < end;
        return !inPeriod;
    }
}
