package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.remindstruct.TeamScheduleUser;

import java.util.ArrayList;

/**
 * Reply of TeamScheduleClient.async_createTeam. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateTeamCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long teamId, ArrayList<TeamScheduleUser> rejectedUsers);

    @Override
    public void __process(ResponseNode node)
    {
        MutableLong teamId = new MutableLong();
        ArrayList<TeamScheduleUser> rejectedUsers = new ArrayList<TeamScheduleUser>();
        process(TeamScheduleClient.__unpackCreateTeam(node, teamId, rejectedUsers), teamId.get(), rejectedUsers);
    }
}
