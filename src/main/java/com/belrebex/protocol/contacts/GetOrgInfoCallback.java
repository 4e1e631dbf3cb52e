package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of ContactsClient.async_getOrgInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetOrgInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, OrgVo orgInfo);

    @Override
    public void __process(ResponseNode node)
    {
        OrgVo orgInfo = new OrgVo();
        process(ContactsClient.__unpackGetOrgInfo(node, orgInfo), orgInfo);
    }
}
