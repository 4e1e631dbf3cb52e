package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of SignInIBeaconClient.async_saveDevice. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SaveDeviceCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(SignInIBeaconClient.__unpackSaveDevice(node));
    }
}
