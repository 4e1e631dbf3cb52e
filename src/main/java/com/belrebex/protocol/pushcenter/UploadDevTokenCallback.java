package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of IosTokenClient.async_uploadDevToken. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class UploadDevTokenCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(IosTokenClient.__unpackUploadDevToken(node));
    }
}
