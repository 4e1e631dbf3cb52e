package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TeamScheduleClient.async_modTeamRemark. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModTeamRemarkCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(TeamScheduleClient.__unpackModTeamRemark(node));
    }
}
