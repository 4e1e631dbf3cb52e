package com.belrebex.protocol.clientsms;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

/**
 * Reply of ClientSmsClient.async_getSmsLeft. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetSmsLeftCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int total, int left);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult total = new IntResult();
        IntResult left = new IntResult();
        process(ClientSmsClient.__unpackGetSmsLeft(node, total, left), total.getValue(), left.getValue());
    }
}
