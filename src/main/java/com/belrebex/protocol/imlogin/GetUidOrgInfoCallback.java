package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of IMLoginClient.async_getUidOrgInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUidOrgInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<UidOrgInfo> orgs);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<UidOrgInfo> orgs = new ArrayList<UidOrgInfo>();
        process(IMLoginClient.__unpackGetUidOrgInfo(node, orgs), orgs);
    }
}
