package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of MeetingInviteClient.async_getMeetingInviteDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetMeetingInviteDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode, MeetingInviteInfo info);

    @Override
    public void __process(ResponseNode node)
    {
        MeetingInviteInfo info = new MeetingInviteInfo();
        process(MeetingInviteClient.__unpackGetMeetingInviteDetail(node, info), info);
    }
}
