package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;

import java.util.ArrayList;

/**
 * Reply of YunpanCenterClient.async_collectDir. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CollectDirCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<YPDirInfo> dirs = new ArrayList<YPDirInfo>();
        ArrayList<YPFileInfo> files = new ArrayList<YPFileInfo>();
        process(YunpanCenterClient.__unpackCollectDir(node, dirs, files), dirs, files);
    }
}
