package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

/**
 * Reply of FriendCenterClient.async_isMobileRegister. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class IsMobileRegisterCallback implements ResponseCallback
{
    protected abstract void process(int retcode, boolean isRegister);

    @Override
    public void __process(ResponseNode node)
    {
        ConnectResult isRegister = new ConnectResult();
        process(FriendCenterClient.__unpackIsMobileRegister(node, isRegister), isRegister.getValue());
    }
}
