package com.belrebex.qoffice.biz.clouddisk.util;

import com.belrebex.qoffice.biz.clouddisk.model.DiskUser;

import java.util.List;

/**
 * Texts of the disk's shares between colleagues.
 */
public class DiskShareUtils {

    /**
     * The names of the users a file is shared with, joined by "、"; empty for none.
     */
    public static String formatUserNames(List<DiskUser> users) {
        StringBuilder names = new StringBuilder();
        if (users != null) {
            for (DiskUser user : users) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(user.getName());
            }
        }
        return names.toString();
    }
}
