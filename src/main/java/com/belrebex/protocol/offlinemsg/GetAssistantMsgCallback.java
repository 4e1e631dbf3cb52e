package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;

/**
 * Reply of OfflineMsgClient.async_getAssistantMsg. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetAssistantMsgCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<OfflineMsgRecord> records);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<OfflineMsgRecord> records = new ArrayList<OfflineMsgRecord>();
        process(OfflineMsgClient.__unpackGetAssistantMsg(node, records), records);
    }
}
