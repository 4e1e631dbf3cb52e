package com.belrebex.protocol.dotsrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of DotSrvClient.async_upLoadDotInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class UpLoadDotInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(DotSrvClient.__unpackUpLoadDotInfo(node));
    }
}
