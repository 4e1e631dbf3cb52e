package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.remindstruct.ConflictInfo;

/**
 * Reply of TeamScheduleClient.async_addTeamSchedule. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddTeamScheduleCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long scheduleId, ConflictInfo conflict);

    @Override
    public void __process(ResponseNode node)
    {
        MutableLong scheduleId = new MutableLong();
        ConflictInfo conflict = new ConflictInfo();
        process(TeamScheduleClient.__unpackAddTeamSchedule(node, scheduleId, conflict), scheduleId.get(), conflict);
    }
}
