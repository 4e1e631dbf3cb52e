package com.belrebex.protocol.clientsms;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of ClientSmsClient.async_sendInstallSms. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SendInstallSmsCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(ClientSmsClient.__unpackSendInstallSms(node));
    }
}
