package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of StepClient.async_setUserStepTarget: the status and the values are handed to process, whatever the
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
