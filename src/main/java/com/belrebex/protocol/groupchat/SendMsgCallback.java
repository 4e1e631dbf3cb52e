package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of GroupChatClient.async_sendMsg. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SendMsgCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long msgId, long sendTime);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult msgId = new LongResult();
        LongResult sendTime = new LongResult();
        process(GroupChatClient.__unpackSendMsg(node, msgId, sendTime), msgId.getValue(), sendTime.getValue());
    }
}
