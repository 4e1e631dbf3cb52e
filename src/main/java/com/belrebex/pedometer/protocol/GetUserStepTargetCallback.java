package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of StepClient.async_getUserStepTarget. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserStepTargetCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long stepTarget, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult stepTarget = new LongResult();
        Result result = new Result();
        process(StepClient.__unpackGetUserStepTarget(node, stepTarget, result), stepTarget.getValue(), result);
    }
}
