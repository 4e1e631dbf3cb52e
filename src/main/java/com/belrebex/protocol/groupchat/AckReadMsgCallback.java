package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of GroupChatClient.async_ackReadMsg. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AckReadMsgCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<Long> msgIds);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<Long> msgIds = new ArrayList<Long>();
        process(GroupChatClient.__unpackAckReadMsg(node, msgIds), msgIds);
    }
}
