package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of IMLoginClient.async_getCheckCode. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetCheckCodeCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String passportId);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult passportId = new StringResult();
        process(IMLoginClient.__unpackGetCheckCode(node, passportId), passportId.getValue());
    }
}
