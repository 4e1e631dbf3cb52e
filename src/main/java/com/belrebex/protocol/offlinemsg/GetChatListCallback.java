package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

import com.belrebex.protocol.msgstruct.ChatRecord;

import java.util.ArrayList;

/**
 * Reply of OfflineMsgClient.async_getChatList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetChatListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<ChatRecord> records, long maxAfter);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<ChatRecord> records = new ArrayList<ChatRecord>();
        LongResult maxAfter = new LongResult();
        process(OfflineMsgClient.__unpackGetChatList(node, records, maxAfter), records, maxAfter.getValue());
    }
}
