package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;

/**
 * Reply of ContactsClient.async_getDepts. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDeptsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<DepartmentVo> departments, long newVersion);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<DepartmentVo> departments = new ArrayList<DepartmentVo>();
        LongResult newVersion = new LongResult();
        process(ContactsClient.__unpackGetDepts(node, departments, newVersion), departments, newVersion.getValue());
    }
}
