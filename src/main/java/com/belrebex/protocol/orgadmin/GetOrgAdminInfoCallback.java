package com.belrebex.protocol.orgadmin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reply of ClientOrgAdminClient.async_getOrgAdminInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetOrgAdminInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TreeMap<Long, ArrayList<AdminCacheInfo>> admins);

    @Override
    public void __process(ResponseNode node)
    {
        TreeMap<Long, ArrayList<AdminCacheInfo>> admins = new TreeMap<Long, ArrayList<AdminCacheInfo>>();
        process(ClientOrgAdminClient.__unpackGetOrgAdminInfo(node, admins), admins);
    }
}
