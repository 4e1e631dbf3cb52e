package com.belrebex.protocol.clientsms;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of ClientSmsClient.async_getInstallSmsContent. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetInstallSmsContentCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String smsContent);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult smsContent = new StringResult();
        process(ClientSmsClient.__unpackGetInstallSmsContent(node, smsContent), smsContent.getValue());
    }
}
