package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of YunpanCenterClient.async_modifyDirName: the status and the values are handed to process, whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModifyDirNameCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(YunpanCenterClient.__unpackModifyDirName(node));
    }
}
