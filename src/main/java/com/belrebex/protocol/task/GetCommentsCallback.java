package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of TaskClient.async_getComments. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetCommentsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<TaskComment> comments, boolean isEnd);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<TaskComment> comments = new ArrayList<TaskComment>();
        ConnectResult isEnd = new ConnectResult();
        process(TaskClient.__unpackGetComments(node, comments, isEnd), comments, isEnd.getValue());
    }
}
