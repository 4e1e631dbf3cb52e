package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.msgstruct.OfflineAppMsgRecord;

import java.util.ArrayList;

/**
 * Reply of OfflineMsgClient.async_getAppMsg. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetAppMsgCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<OfflineAppMsgRecord> records);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<OfflineAppMsgRecord> records = new ArrayList<OfflineAppMsgRecord>();
        process(OfflineMsgClient.__unpackGetAppMsg(node, records), records);
    }
}
