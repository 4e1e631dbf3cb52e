package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of IMLoginClient.async_getGuardDevice. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetGuardDeviceCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<GuardDevice> devices);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<GuardDevice> devices = new ArrayList<GuardDevice>();
        process(IMLoginClient.__unpackGetGuardDevice(node, devices), devices);
    }
}
