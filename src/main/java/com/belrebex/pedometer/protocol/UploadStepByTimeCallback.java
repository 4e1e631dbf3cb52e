package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of StepClient.async_uploadStepByTime. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class UploadStepByTimeCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(StepClient.__unpackUploadStepByTime(node));
    }
}
