package com.belrebex.protocol.workbench;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of WorkBenchClient.async_delPersonalRemind. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelPersonalRemindCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(WorkBenchClient.__unpackDelPersonalRemind(node));
    }
}
