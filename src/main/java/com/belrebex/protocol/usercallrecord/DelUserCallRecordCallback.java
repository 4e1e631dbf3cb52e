package com.belrebex.protocol.usercallrecord;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

/**
 * Reply of UserCallRecordClient.async_delUserCallRecord. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelUserCallRecordCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int deleteVersion);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult deleteVersion = new IntResult();
        process(UserCallRecordClient.__unpackDelUserCallRecord(node, deleteVersion), deleteVersion.getValue());
    }
}
