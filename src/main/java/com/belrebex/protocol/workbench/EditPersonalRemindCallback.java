package com.belrebex.protocol.workbench;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of WorkBenchClient.async_editPersonalRemind. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class EditPersonalRemindCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long newRemindId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult newRemindId = new LongResult();
        process(WorkBenchClient.__unpackEditPersonalRemind(node, newRemindId), newRemindId.getValue());
    }
}
