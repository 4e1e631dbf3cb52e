/*
 * Captures a group id, a GroupVo and a DataListener so that ConversationDataImpl.loadGroup can be
 * run later as a plain Runnable. Each run repeats the same call with the same captured values, and
 * any result reaches the callback rather than returning through run.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.im.model.GroupVo;

final class GroupLoadRunnable implements Runnable {
    private final ConversationDataImpl owner;
    private final String groupId;
    private final GroupVo group;
    private final DataListener callback;

    private GroupLoadRunnable(ConversationDataImpl owner, String groupId, GroupVo group, DataListener callback) {
        this.owner = owner;
        this.groupId = groupId;
        this.group = group;
        this.callback = callback;
    }

    public static Runnable create(ConversationDataImpl owner, String groupId, GroupVo group, DataListener callback) {
        return new GroupLoadRunnable(owner, groupId, group, callback);
    }

    @Override
    public void run() {
        owner.loadGroup(groupId, group, callback);
    }
}
