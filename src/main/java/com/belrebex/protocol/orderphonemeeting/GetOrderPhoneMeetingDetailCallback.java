package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of OrderPhoneMeetingClient.async_getOrderPhoneMeetingDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetOrderPhoneMeetingDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode, OrderInfo info);

    @Override
    public void __process(ResponseNode node)
    {
        OrderInfo info = new OrderInfo();
        process(OrderPhoneMeetingClient.__unpackGetOrderPhoneMeetingDetail(node, info), info);
    }
}
