package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of SignInIBeaconClient.async_getDevice. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDeviceCallback implements ResponseCallback
{
    protected abstract void process(int retcode, IBeacon device);

    @Override
    public void __process(ResponseNode node)
    {
        IBeacon device = new IBeacon();
        process(SignInIBeaconClient.__unpackGetDevice(node, device), device);
    }
}
