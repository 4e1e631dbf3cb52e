package com.belrebex.protocol.publicemail;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of PublicEmailClient.async_setValue. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SetValueCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(PublicEmailClient.__unpackSetValue(node));
    }
}
