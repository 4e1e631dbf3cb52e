package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of TeamScheduleClient.async_addTeamRemark. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddTeamRemarkCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long remarkId);

    @Override
    public void __process(ResponseNode node)
    {
        MutableLong remarkId = new MutableLong();
        process(TeamScheduleClient.__unpackAddTeamRemark(node, remarkId), remarkId.get());
    }
}
