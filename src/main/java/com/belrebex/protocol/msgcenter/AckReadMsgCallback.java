package com.belrebex.protocol.msgcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of SingleChatClient.async_ackReadMsg. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AckReadMsgCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(SingleChatClient.__unpackAckReadMsg(node));
    }
}
