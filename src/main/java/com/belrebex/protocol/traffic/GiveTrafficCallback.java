package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TrafficClient.async_giveTraffic. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GiveTrafficCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(TrafficClient.__unpackGiveTraffic(node));
    }
}
