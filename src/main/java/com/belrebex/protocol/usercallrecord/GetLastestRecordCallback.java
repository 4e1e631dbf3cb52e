/*
 * Builds the arguments for process from one getLastestRecord reply: fresh holders go to
 * UserCallRecordClient.__unpackGetLastestRecord, which fills them, and their values are then
 * unwrapped.
 */
package com.belrebex.protocol.usercallrecord;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SyncVersion;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of UserCallRecordClient.async_getLastestRecord. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetLastestRecordCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<UserCallRecord> records, boolean hasMore, ArrayList<Long> deletedSeqIds, int syncVersion);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<UserCallRecord> records = new ArrayList<UserCallRecord>();
        ConnectResult hasMore = new ConnectResult();
        ArrayList<Long> deletedSeqIds = new ArrayList<Long>();
        SyncVersion syncVersion = new SyncVersion();
        // Java evaluates arguments left to right, so the unpack call fills the holders before
        // hasMore.getValue and syncVersion.getVersion read them; after a read failure, values past
        // the break keep their initial state.
        process(UserCallRecordClient.__unpackGetLastestRecord(node, records, hasMore, deletedSeqIds, syncVersion), records, hasMore.getValue(), deletedSeqIds, syncVersion.getVersion());
    }
}
