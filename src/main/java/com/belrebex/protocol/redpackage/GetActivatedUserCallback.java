package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of RedPacketClient.async_getActivatedUser. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetActivatedUserCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<String> activatedUids);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<String> activatedUids = new ArrayList<String>();
        process(RedPacketClient.__unpackGetActivatedUser(node, activatedUids), activatedUids);
    }
}
