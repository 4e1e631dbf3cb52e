package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.groupstruct.GroupInfo;

/**
 * Reply of GroupChatClient.async_getGroupBaseInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetGroupBaseInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, GroupInfo info);

    @Override
    public void __process(ResponseNode node)
    {
        GroupInfo info = new GroupInfo();
        process(GroupChatClient.__unpackGetGroupBaseInfo(node, info), info);
    }
}
