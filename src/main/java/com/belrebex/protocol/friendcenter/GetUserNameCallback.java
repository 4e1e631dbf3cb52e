package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of FriendCenterClient.async_getUserName. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserNameCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String name);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult name = new StringResult();
        process(FriendCenterClient.__unpackGetUserName(node, name), name.getValue());
    }
}
