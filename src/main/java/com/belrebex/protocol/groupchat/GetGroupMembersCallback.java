package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.ArrayList;

/**
 * Reply of GroupChatClient.async_getGroupMembers. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetGroupMembersCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<GroupUser> members);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<GroupUser> members = new ArrayList<GroupUser>();
        process(GroupChatClient.__unpackGetGroupMembers(node, members), members);
    }
}
