package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

/**
 * Reply of WebStatusClient.async_getNotify. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetNotifyCallback implements ResponseCallback
{
    protected abstract void process(int retcode, boolean isNotify);

    @Override
    public void __process(ResponseNode node)
    {
        ConnectResult isNotify = new ConnectResult();
        process(WebStatusClient.__unpackGetNotify(node, isNotify), isNotify.getValue());
    }
}
