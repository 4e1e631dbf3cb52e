package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of UserStorageCenterClient.async_checkUserMobile. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CheckUserMobileCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(UserStorageCenterClient.__unpackCheckUserMobile(node));
    }
}
