package com.belrebex.protocol.openapi;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of OpenApiClient.async_checkJsapiSignature. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CheckJsapiSignatureCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(OpenApiClient.__unpackCheckJsapiSignature(node));
    }
}
