package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of SignInIBeaconClient.async_getIBeaconIds. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetIBeaconIdsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<String> iBeaconIds);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<String> iBeaconIds = new ArrayList<String>();
        process(SignInIBeaconClient.__unpackGetIBeaconIds(node, iBeaconIds), iBeaconIds);
    }
}
