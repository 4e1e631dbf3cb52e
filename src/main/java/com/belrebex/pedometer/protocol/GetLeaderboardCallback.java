package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of StepClient.async_getLeaderboard. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetLeaderboardCallback implements ResponseCallback
{
    protected abstract void process(int retcode, StepDataList stepDataList, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        StepDataList stepDataList = new StepDataList();
        Result result = new Result();
        process(StepClient.__unpackGetLeaderboard(node, stepDataList, result), stepDataList, result);
    }
}
