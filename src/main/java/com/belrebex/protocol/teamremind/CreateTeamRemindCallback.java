package com.belrebex.protocol.teamremind;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of TeamRemindClient.async_createTeamRemind. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateTeamRemindCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long remindId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult remindId = new LongResult();
        process(TeamRemindClient.__unpackCreateTeamRemind(node, remindId), remindId.getValue());
    }
}
