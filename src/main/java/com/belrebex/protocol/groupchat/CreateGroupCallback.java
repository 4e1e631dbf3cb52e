package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of GroupChatClient.async_createGroup. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateGroupCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long groupId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult groupId = new LongResult();
        process(GroupChatClient.__unpackCreateGroup(node, groupId), groupId.getValue());
    }
}
