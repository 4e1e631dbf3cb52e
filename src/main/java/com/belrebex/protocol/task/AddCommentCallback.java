package com.belrebex.protocol.task;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TaskClient.async_addComment. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddCommentCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long commentId);

    @Override
    public void __process(ResponseNode node)
    {
        MutableLong commentId = new MutableLong();
        process(TaskClient.__unpackAddComment(node, commentId), commentId.get());
    }
}
