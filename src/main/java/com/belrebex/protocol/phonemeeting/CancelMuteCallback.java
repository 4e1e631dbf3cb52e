package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of PhoneMeetingClient.async_cancelMute. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CancelMuteCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<String> fails);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<String> fails = new ArrayList<String>();
        process(PhoneMeetingClient.__unpackCancelMute(node, fails), fails);
    }
}
