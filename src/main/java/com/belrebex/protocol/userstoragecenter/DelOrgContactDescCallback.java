package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of UserStorageCenterClient.async_delOrgContactDesc. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelOrgContactDescCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long version);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult version = new LongResult();
        process(UserStorageCenterClient.__unpackDelOrgContactDesc(node, version), version.getValue());
    }
}
