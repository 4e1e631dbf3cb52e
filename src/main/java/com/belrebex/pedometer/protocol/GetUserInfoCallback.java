package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of StepClient.async_getUserInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, StepUserInfo userInfo, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        StepUserInfo userInfo = new StepUserInfo();
        Result result = new Result();
        process(StepClient.__unpackGetUserInfo(node, userInfo, result), userInfo, result);
    }
}
