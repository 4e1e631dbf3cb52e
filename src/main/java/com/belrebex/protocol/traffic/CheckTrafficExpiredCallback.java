package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TrafficClient.async_checkTrafficExpired. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CheckTrafficExpiredCallback implements ResponseCallback
{
    protected abstract void process(int retcode, GiveDetail detail);

    @Override
    public void __process(ResponseNode node)
    {
        GiveDetail detail = new GiveDetail();
        process(TrafficClient.__unpackCheckTrafficExpired(node, detail), detail);
    }
}
