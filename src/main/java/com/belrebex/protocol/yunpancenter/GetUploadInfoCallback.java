package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.yunpanstruct.YPUploadInfo;

/**
 * Reply of YunpanCenterClient.async_getUploadInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUploadInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, YPUploadInfo uploadInfo);

    @Override
    public void __process(ResponseNode node)
    {
        YPUploadInfo uploadInfo = new YPUploadInfo();
        process(YunpanCenterClient.__unpackGetUploadInfo(node, uploadInfo), uploadInfo);
    }
}
