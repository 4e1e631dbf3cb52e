package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of YunpanCenterClient.async_getDownUrl. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDownUrlCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String url);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult url = new StringResult();
        process(YunpanCenterClient.__unpackGetDownUrl(node, url), url.getValue());
    }
}
