package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.remindstruct.ConflictInfo;

/**
 * Reply of TeamScheduleClient.async_modTeamSchedule. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModTeamScheduleCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ConflictInfo conflict);

    @Override
    public void __process(ResponseNode node)
    {
        ConflictInfo conflict = new ConflictInfo();
        process(TeamScheduleClient.__unpackModTeamSchedule(node, conflict), conflict);
    }
}
