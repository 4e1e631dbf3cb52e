package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of YunpanCenterClient.async_addUserShare. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddUserShareCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long shareId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult shareId = new LongResult();
        process(YunpanCenterClient.__unpackAddUserShare(node, shareId), shareId.getValue());
    }
}
