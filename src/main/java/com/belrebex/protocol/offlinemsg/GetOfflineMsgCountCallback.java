package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

/**
 * Reply of OfflineMsgClient.async_getOfflineMsgCount. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetOfflineMsgCountCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int count);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult count = new IntResult();
        process(OfflineMsgClient.__unpackGetOfflineMsgCount(node, count), count.getValue());
    }
}
