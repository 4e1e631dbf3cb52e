package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TaskClient.async_updateStatus. The status reaches process whatever the status.
 */
public abstract class UpdateStatusCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(TaskClient.__unpackUpdateStatus(node));
    }
}
