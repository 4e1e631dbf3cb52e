package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of GroupChatClient.async_joinGroup: the status and the values are handed to process, whatever the
 * status, in fresh objects for each reply.
 */
public abstract class JoinGroupCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(GroupChatClient.__unpackJoinGroup(node));
    }
}
