package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of FriendCenterClient.async_removeFriend. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class RemoveFriendCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long dataVersion);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult dataVersion = new LongResult();
        process(FriendCenterClient.__unpackRemoveFriend(node, dataVersion), dataVersion.getValue());
    }
}
