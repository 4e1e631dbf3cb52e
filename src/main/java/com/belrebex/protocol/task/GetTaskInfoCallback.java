package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TaskClient.async_getTaskInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetTaskInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TaskInfo task);

    @Override
    public void __process(ResponseNode node)
    {
        TaskInfo task = new TaskInfo();
        process(TaskClient.__unpackGetTaskInfo(node, task), task);
    }
}
