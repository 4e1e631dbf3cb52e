package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of GroupChatClient.async_modifyGroupName. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModifyGroupNameCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(GroupChatClient.__unpackModifyGroupName(node));
    }
}
