package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of StepClient.async_setUserStepTarget. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SetUserStepTargetCallback implements ResponseCallback
{
    protected abstract void process(int retcode, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        Result result = new Result();
        process(StepClient.__unpackSetUserStepTarget(node, result), result);
    }
}
