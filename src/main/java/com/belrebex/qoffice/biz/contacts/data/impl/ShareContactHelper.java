package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.entity.ShareUser;

/**
 * The text a person of a shared organisation is found by in the search index: the name, then the
 * numbers, separated by '|' (as ContactHelper.getContent does for colleagues).
 */
public enum ShareContactHelper {
    INSTANCE;

    public String getContent(ShareUser user) {
        return ContactHelper.join(user.getName(), user.getMobile(), user.getShortNum(), user.getShortNum2(),
                user.getWorkPhone(), user.getWorkPhone2(), user.getHomePhone(), user.getPersonalCellPhone(),
                user.getVirtualCellPhone());
    }
}
