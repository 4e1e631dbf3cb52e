package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

/**
 * Reply of PhoneMeetingClient.async_getMeeetingStatus. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetMeeetingStatusCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int count);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult count = new IntResult();
        process(PhoneMeetingClient.__unpackGetMeeetingStatus(node, count), count.getValue());
    }
}
