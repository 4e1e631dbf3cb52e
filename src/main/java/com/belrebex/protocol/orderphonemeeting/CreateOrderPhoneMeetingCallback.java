package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of OrderPhoneMeetingClient.async_createOrderPhoneMeeting. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateOrderPhoneMeetingCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long orderId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult orderId = new LongResult();
        process(OrderPhoneMeetingClient.__unpackCreateOrderPhoneMeeting(node, orderId), orderId.getValue());
    }
}
