package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;

/**
 * Reply of ContactsClient.async_checkUserFrequentOrgDepartment. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CheckUserFrequentOrgDepartmentCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<UserOrgDepartment> departments, long newVersion);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<UserOrgDepartment> departments = new ArrayList<UserOrgDepartment>();
        LongResult newVersion = new LongResult();
        process(ContactsClient.__unpackCheckUserFrequentOrgDepartment(node, departments, newVersion), departments, newVersion.getValue());
    }
}
