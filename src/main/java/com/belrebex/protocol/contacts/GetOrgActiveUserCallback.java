package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;

/**
 * Reply of ContactsClient.async_getOrgActiveUser. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetOrgActiveUserCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<String> userIds, long newVersion);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<String> userIds = new ArrayList<String>();
        LongResult newVersion = new LongResult();
        process(ContactsClient.__unpackGetOrgActiveUser(node, userIds, newVersion), userIds, newVersion.getValue());
    }
}
