package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of PhoneMeetingClient.async_newBusinessCall. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class NewBusinessCallCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String url);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult url = new StringResult();
        process(PhoneMeetingClient.__unpackNewBusinessCall(node, url), url.getValue());
    }
}
