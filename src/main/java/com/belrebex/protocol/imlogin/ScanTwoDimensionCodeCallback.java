package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of IMLoginClient.async_scanTwoDimensionCode. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ScanTwoDimensionCodeCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String sessionToken);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult sessionToken = new StringResult();
        process(IMLoginClient.__unpackScanTwoDimensionCode(node, sessionToken), sessionToken.getValue());
    }
}
