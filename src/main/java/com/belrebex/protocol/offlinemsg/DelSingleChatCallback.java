package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of OfflineMsgClient.async_delSingleChat. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelSingleChatCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(OfflineMsgClient.__unpackDelSingleChat(node));
    }
}
