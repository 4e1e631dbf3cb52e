package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of OrderPhoneMeetingClient.async_modOrderPhoneMeetingDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModOrderPhoneMeetingDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(OrderPhoneMeetingClient.__unpackModOrderPhoneMeetingDetail(node));
    }
}
