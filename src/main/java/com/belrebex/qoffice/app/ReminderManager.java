package com.belrebex.qoffice.app;

import com.belrebex.core.util.PrefsStore;

/**
 * The red dots of the modules, by module key ("1" cloud disk shares, "6" new friends and votes,
 * "8" business cards, ...), kept in the user's preferences. Callers set them under several names
 * (reminder, red dot, badge, state); they are one flag per key.
 */
public class ReminderManager {

    private static final String PREFIX = "module_reminder_";

    public void setReminder(String key, boolean on) {
        PrefsStore.getInstance().putBooleanNow(PREFIX + key, on);
    }

    public boolean hasReminder(String key) {
        return PrefsStore.getInstance().getBooleanOrDefault(PREFIX + key, false);
    }

    /** The same as {@link #setReminder}. */
    public void setRedDot(String key, boolean on) {
        setReminder(key, on);
    }

    /** The same as {@link #setReminder}. */
    public void setBadge(String key, boolean on) {
        setReminder(key, on);
    }

    /** The same as {@link #setReminder}. */
    public void setState(String key, boolean on) {
        setReminder(key, on);
    }

    /** Turns the module's red dot off. */
    public void clearUnread(String key) {
        setReminder(key, false);
    }
}
