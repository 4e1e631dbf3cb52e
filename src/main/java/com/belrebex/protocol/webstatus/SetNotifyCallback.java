package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of WebStatusClient.async_setNotify. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SetNotifyCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(WebStatusClient.__unpackSetNotify(node));
    }
}
