package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of IosTokenClient.async_uploadDevToken: the status and the values are handed to process, whatever the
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
