package com.belrebex.protocol.persondetail;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of UserProficeCenterClient.async_getSexAndHW. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetSexAndHWCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int sex, long height, long weight);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult sex = new IntResult();
        LongResult height = new LongResult();
        LongResult weight = new LongResult();
        process(UserProficeCenterClient.__unpackGetSexAndHW(node, sex, height, weight), sex.getValue(), height.getValue(), weight.getValue());
    }
}
