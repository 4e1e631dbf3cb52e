package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TaskClient.async_createTask. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateTaskCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TaskInfo created);

    @Override
    public void __process(ResponseNode node)
    {
        TaskInfo created = new TaskInfo();
        process(TaskClient.__unpackCreateTask(node, created), created);
    }
}
