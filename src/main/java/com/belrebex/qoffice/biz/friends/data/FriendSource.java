/*
 * Enumerates where a friend request came from, each constant carrying a display label. Labels are
 * read from application string resources when the enum class initializes, so the application
 * instance must already exist. SOURCE_NULL has an empty label.
 */
package com.belrebex.qoffice.biz.friends.data;

import com.belrebex.base.R;
import com.belrebex.qoffice.YbApplication;

public enum FriendSource {

    SOURCE_MOBILE(YbApplication.getInstance().getString(R.string.title_activity_address_book)),
    SOURCE_CONTACTS(YbApplication.getInstance().getString(com.belrebex.uban.R.string.business_contacts)),
    SOURCE_NET(YbApplication.getInstance().getString(R.string.source_net)),
    SOURCE_SCAN(YbApplication.getInstance().getString(R.string.source_scan)),
    SOURCE_TRIB(YbApplication.getInstance().getString(R.string.source_trib)),
    SOURCE_NULL("");

    private String label;

    FriendSource(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
