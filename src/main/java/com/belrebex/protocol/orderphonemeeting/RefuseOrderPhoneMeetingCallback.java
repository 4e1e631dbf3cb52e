package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of OrderPhoneMeetingClient.async_refuseOrderPhoneMeeting: the status and the values are handed to process, whatever the
 * status, in fresh objects for each reply.
 */
public abstract class RefuseOrderPhoneMeetingCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(OrderPhoneMeetingClient.__unpackRefuseOrderPhoneMeeting(node));
    }
}
