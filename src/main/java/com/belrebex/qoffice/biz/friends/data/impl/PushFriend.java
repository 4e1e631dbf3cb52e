/*
 * Receives friend modification notices and asks the app-wide friend manager to reload the whole
 * friend list, not just the given uid.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.protocol.friendcenter.FriendCenterInterface;
import com.belrebex.qoffice.app.AppContext;

public class PushFriend extends FriendCenterInterface {

    @Override
    protected void notifyModify(int type, String uid) {
        // only modify types 2 and 1 reload the friend list
        if (type == 2 || type == 1) {
            AppContext.getInstance().getFriendManager().refreshFriends();
        }
    }
}
