package com.belrebex.protocol.publicemail;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of PublicEmailClient.async_getValue. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetValueCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String value, boolean isUser);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult value = new StringResult();
        ConnectResult isUser = new ConnectResult();
        process(PublicEmailClient.__unpackGetValue(node, value, isUser), value.getValue(), isUser.getValue());
    }
}
