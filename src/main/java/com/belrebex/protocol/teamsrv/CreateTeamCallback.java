package com.belrebex.protocol.teamsrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of TeamOrgSrvClient.async_createTeam. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateTeamCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long orgId, String errMsg);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult orgId = new LongResult();
        StringResult errMsg = new StringResult();
        process(TeamOrgSrvClient.__unpackCreateTeam(node, orgId, errMsg), orgId.getValue(), errMsg.getValue());
    }
}
