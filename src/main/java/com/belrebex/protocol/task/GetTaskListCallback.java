package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of TaskClient.async_getTaskList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetTaskListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<TaskInfo> tasks);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
        process(TaskClient.__unpackGetTaskList(node, tasks), tasks);
    }
}
