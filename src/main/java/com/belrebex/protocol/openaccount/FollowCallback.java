package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of OpenAccountClient.async_follow. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class FollowCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(OpenAccountClient.__unpackFollow(node));
    }
}
