package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.ArrayList;

/**
 * Reply of GroupChatClient.async_getMsgUnreadMembers. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetMsgUnreadMembersCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<GroupUser> members, int smsSent);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<GroupUser> members = new ArrayList<GroupUser>();
        IntResult smsSent = new IntResult();
        process(GroupChatClient.__unpackGetMsgUnreadMembers(node, members, smsSent), members, smsSent.getValue());
    }
}
