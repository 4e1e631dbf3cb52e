package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TeamScheduleClient.async_getScheduleDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetScheduleDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TeamScheduleInfo info);

    @Override
    public void __process(ResponseNode node)
    {
        TeamScheduleInfo info = new TeamScheduleInfo();
        process(TeamScheduleClient.__unpackGetScheduleDetail(node, info), info);
    }
}
