package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TaskClient.async_deleteTask. The status reaches process whatever the status.
 */
public abstract class DeleteTaskCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(TaskClient.__unpackDeleteTask(node));
    }
}
