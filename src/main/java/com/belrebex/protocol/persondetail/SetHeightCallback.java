package com.belrebex.protocol.persondetail;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of UserProficeCenterClient.async_setHeight. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SetHeightCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(UserProficeCenterClient.__unpackSetHeight(node));
    }
}
