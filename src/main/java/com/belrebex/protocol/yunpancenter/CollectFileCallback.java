package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.yunpanstruct.YPFileInfo;

/**
 * Reply of YunpanCenterClient.async_collectFile. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CollectFileCallback implements ResponseCallback
{
    protected abstract void process(int retcode, YPFileInfo savedFile);

    @Override
    public void __process(ResponseNode node)
    {
        YPFileInfo savedFile = new YPFileInfo();
        process(YunpanCenterClient.__unpackCollectFile(node, savedFile), savedFile);
    }
}
