package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of PhoneMeetingClient.async_finishBusinessCall. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class FinishBusinessCallCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(PhoneMeetingClient.__unpackFinishBusinessCall(node));
    }
}
