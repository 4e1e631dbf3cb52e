package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of ContactsClient.async_setUserFrequentOrgDepartment. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SetUserFrequentOrgDepartmentCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long newVersion, boolean res);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult newVersion = new LongResult();
        ConnectResult res = new ConnectResult();
        process(ContactsClient.__unpackSetUserFrequentOrgDepartment(node, newVersion, res), newVersion.getValue(), res.getValue());
    }
}
