package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of MeetingInviteClient.async_modMeetingInviteDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModMeetingInviteDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(MeetingInviteClient.__unpackModMeetingInviteDetail(node));
    }
}
