package com.belrebex.protocol.workbench;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of WorkBenchClient.async_createPersonalRemind. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreatePersonalRemindCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long remindId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult remindId = new LongResult();
        process(WorkBenchClient.__unpackCreatePersonalRemind(node, remindId), remindId.getValue());
    }
}
