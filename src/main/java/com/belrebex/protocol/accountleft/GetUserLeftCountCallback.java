package com.belrebex.protocol.accountleft;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

/**
 * Reply of AccountLeftClient.async_getUserLeftCount. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserLeftCountCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int bindLeftCount, int unbindLeftCount);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult bindLeftCount = new IntResult();
        IntResult unbindLeftCount = new IntResult();
        process(AccountLeftClient.__unpackGetUserLeftCount(node, bindLeftCount, unbindLeftCount), bindLeftCount.getValue(), unbindLeftCount.getValue());
    }
}
