package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of SignInIBeaconClient.async_genIBeaconId. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GenIBeaconIdCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String iBeaconId);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult iBeaconId = new StringResult();
        process(SignInIBeaconClient.__unpackGenIBeaconId(node, iBeaconId), iBeaconId.getValue());
    }
}
