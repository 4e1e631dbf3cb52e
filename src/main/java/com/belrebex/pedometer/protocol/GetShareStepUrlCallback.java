package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of StepClient.async_getShareStepUrl. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetShareStepUrlCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String url, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult url = new StringResult();
        Result result = new Result();
        process(StepClient.__unpackGetShareStepUrl(node, url, result), url.getValue(), result);
    }
}
