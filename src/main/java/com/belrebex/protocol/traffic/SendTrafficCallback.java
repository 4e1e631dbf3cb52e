package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of TrafficClient.async_sendTraffic. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SendTrafficCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long giveDetailId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult giveDetailId = new LongResult();
        process(TrafficClient.__unpackSendTraffic(node, giveDetailId), giveDetailId.getValue());
    }
}
