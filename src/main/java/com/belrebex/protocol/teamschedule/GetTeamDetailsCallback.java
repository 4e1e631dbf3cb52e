package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of TeamScheduleClient.async_getTeamDetails. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetTeamDetailsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<TeamDataDetail> teams);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<TeamDataDetail> teams = new ArrayList<TeamDataDetail>();
        process(TeamScheduleClient.__unpackGetTeamDetails(node, teams), teams);
    }
}
