package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;

/**
 * Reply of OfflineMsgClient.async_getSingleMsg. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetSingleMsgCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<OfflineMsgRecord> records, boolean hasMore);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<OfflineMsgRecord> records = new ArrayList<OfflineMsgRecord>();
        ConnectResult hasMore = new ConnectResult();
        process(OfflineMsgClient.__unpackGetSingleMsg(node, records, hasMore), records, hasMore.getValue());
    }
}
