package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of PhoneMeetingClient.async_finishBusinessCall: the status and the values are handed to process, whatever the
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
