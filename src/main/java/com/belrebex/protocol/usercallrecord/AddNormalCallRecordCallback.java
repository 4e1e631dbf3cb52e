package com.belrebex.protocol.usercallrecord;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of UserCallRecordClient.async_addNormalCallRecord. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddNormalCallRecordCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(UserCallRecordClient.__unpackAddNormalCallRecord(node));
    }
}
