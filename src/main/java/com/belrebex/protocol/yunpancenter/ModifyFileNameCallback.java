package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of YunpanCenterClient.async_modifyFileName. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModifyFileNameCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(YunpanCenterClient.__unpackModifyFileName(node));
    }
}
