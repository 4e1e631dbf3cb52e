package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of TaskClient.async_getDoneTasks. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDoneTasksCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<TaskInfo> tasks, boolean isEnd);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
        ConnectResult isEnd = new ConnectResult();
        process(TaskClient.__unpackGetDoneTasks(node, tasks, isEnd), tasks, isEnd.getValue());
    }
}
