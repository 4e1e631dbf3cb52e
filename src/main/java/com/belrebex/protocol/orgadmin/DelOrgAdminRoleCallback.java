package com.belrebex.protocol.orgadmin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of ClientOrgAdminClient.async_delOrgAdminRole. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class DelOrgAdminRoleCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(ClientOrgAdminClient.__unpackDelOrgAdminRole(node));
    }
}
