package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of IMLoginClient.async_newUpdateCheck. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class NewUpdateCheckCallback implements ResponseCallback
{
    protected abstract void process(int retcode, UpdateStruct update);

    @Override
    public void __process(ResponseNode node)
    {
        UpdateStruct update = new UpdateStruct();
        process(IMLoginClient.__unpackNewUpdateCheck(node, update), update);
    }
}
