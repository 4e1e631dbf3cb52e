package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.yunpanstruct.YPFileInfo;

import java.util.ArrayList;

/**
 * Reply of YunpanCenterClient.async_getPublicData. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetPublicDataCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<YPFileInfo> files);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<YPFileInfo> files = new ArrayList<YPFileInfo>();
        process(YunpanCenterClient.__unpackGetPublicData(node, files), files);
    }
}
