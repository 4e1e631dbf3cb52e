package com.belrebex.mail.helper;

import com.belrebex.core.util.PrefsStore;

/**
 * Remembers the time of the newest inbox mail at the last refresh; the unread count on the
 * message tab counts unread mail newer than it.
 */
public class MailSyncHelper {
    private static final String KEY = "mail_last_sync_time";

    public static long getSyncTime() {
        return PrefsStore.getInstance().getLongOrDefault(KEY, 0L);
    }

    public static void saveSyncTime(long time) {
        PrefsStore.getInstance().putLongNow(KEY, time);
    }
}
