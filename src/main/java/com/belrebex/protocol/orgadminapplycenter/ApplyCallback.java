package com.belrebex.protocol.orgadminapplycenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

/**
 * Reply of OrgAdminApplyCenterClient.async_apply. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ApplyCallback implements ResponseCallback
{
    protected abstract void process(int retcode, boolean isExist);

    @Override
    public void __process(ResponseNode node)
    {
        ConnectResult isExist = new ConnectResult();
        process(OrgAdminApplyCenterClient.__unpackApply(node, isExist), isExist.getValue());
    }
}
