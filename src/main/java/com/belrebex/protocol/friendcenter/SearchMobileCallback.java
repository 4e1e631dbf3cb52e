package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of FriendCenterClient.async_searchMobile. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SearchMobileCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String uid, String name);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult uid = new StringResult();
        StringResult name = new StringResult();
        process(FriendCenterClient.__unpackSearchMobile(node, uid, name), uid.getValue(), name.getValue());
    }
}
