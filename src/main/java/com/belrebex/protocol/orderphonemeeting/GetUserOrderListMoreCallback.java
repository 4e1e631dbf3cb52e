package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of OrderPhoneMeetingClient.async_getUserOrderListMore. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserOrderListMoreCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<OrderBasicInfo> orders, boolean hasMore);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<OrderBasicInfo> orders = new ArrayList<OrderBasicInfo>();
        ConnectResult hasMore = new ConnectResult();
        process(OrderPhoneMeetingClient.__unpackGetUserOrderListMore(node, orders, hasMore), orders, hasMore.getValue());
    }
}
