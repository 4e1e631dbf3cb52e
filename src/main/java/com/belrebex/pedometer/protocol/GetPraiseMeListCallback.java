package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of StepClient.async_getPraiseMeList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetPraiseMeListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<StepPraiseMe> praises, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<StepPraiseMe> praises = new ArrayList<StepPraiseMe>();
        Result result = new Result();
        process(StepClient.__unpackGetPraiseMeList(node, praises, result), praises, result);
    }
}
