package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

import com.belrebex.protocol.yunpanstruct.YPFileInfo;

/**
 * Reply of YunpanCenterClient.async_getDownUrlFromOther. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDownUrlFromOtherCallback implements ResponseCallback
{
    protected abstract void process(int retcode, YPFileInfo fileInfo, String url);

    @Override
    public void __process(ResponseNode node)
    {
        YPFileInfo fileInfo = new YPFileInfo();
        StringResult url = new StringResult();
        process(YunpanCenterClient.__unpackGetDownUrlFromOther(node, fileInfo, url), fileInfo, url.getValue());
    }
}
