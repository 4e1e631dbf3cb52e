/*
 * Reads the per-account disk-share tab flag; it is false when unset or when no user id is
 * available.
 */
package com.belrebex.core.util;

public class DiskShareSettings {

    public static boolean hasNewDiskShareTab() {
        return PrefsStore.getInstance().getBooleanOrDefault("have_new_disk_share_tab", false);
    }
}
