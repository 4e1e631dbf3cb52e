package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of FriendCenterClient.async_addFriend. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddFriendCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(FriendCenterClient.__unpackAddFriend(node));
    }
}
