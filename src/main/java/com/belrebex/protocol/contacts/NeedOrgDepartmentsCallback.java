package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of ContactsClient.async_needOrgDepartments. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class NeedOrgDepartmentsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long newVersion);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult newVersion = new LongResult();
        process(ContactsClient.__unpackNeedOrgDepartments(node, newVersion), newVersion.getValue());
    }
}
