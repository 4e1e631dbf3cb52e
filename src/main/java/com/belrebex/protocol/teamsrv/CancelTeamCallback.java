package com.belrebex.protocol.teamsrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of TeamOrgSrvClient.async_cancelTeam. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CancelTeamCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String errMsg);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult errMsg = new StringResult();
        process(TeamOrgSrvClient.__unpackCancelTeam(node, errMsg), errMsg.getValue());
    }
}
