package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of StepClient.async_praiseOtherUser. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class PraiseOtherUserCallback implements ResponseCallback
{
    protected abstract void process(int retcode, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        Result result = new Result();
        process(StepClient.__unpackPraiseOtherUser(node, result), result);
    }
}
