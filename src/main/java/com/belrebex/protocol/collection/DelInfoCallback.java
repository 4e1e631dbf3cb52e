package com.belrebex.protocol.collection;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of CollectClient.async_delInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(CollectClient.__unpackDelInfo(node));
    }
}
