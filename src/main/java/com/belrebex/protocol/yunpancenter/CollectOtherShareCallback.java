package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.yunpanstruct.YPFileInfo;

/**
 * Reply of YunpanCenterClient.async_collectOtherShare. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CollectOtherShareCallback implements ResponseCallback
{
    protected abstract void process(int retcode, YPFileInfo savedFile);

    @Override
    public void __process(ResponseNode node)
    {
        YPFileInfo savedFile = new YPFileInfo();
        process(YunpanCenterClient.__unpackCollectOtherShare(node, savedFile), savedFile);
    }
}
