package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of IMLoginClient.async_delGuardDevice. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelGuardDeviceCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(IMLoginClient.__unpackDelGuardDevice(node));
    }
}
