package com.belrebex.protocol.teamremind;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TeamRemindClient.async_getTeamRemindDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetTeamRemindDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TeamRemindInfo info);

    @Override
    public void __process(ResponseNode node)
    {
        TeamRemindInfo info = new TeamRemindInfo();
        process(TeamRemindClient.__unpackGetTeamRemindDetail(node, info), info);
    }
}
