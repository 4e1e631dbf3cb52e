package com.belrebex.protocol.teamremind;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TeamRemindClient.async_openRemind. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class OpenRemindCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(TeamRemindClient.__unpackOpenRemind(node));
    }
}
