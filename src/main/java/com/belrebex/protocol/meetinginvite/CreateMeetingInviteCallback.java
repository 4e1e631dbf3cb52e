package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;

/**
 * Reply of MeetingInviteClient.async_createMeetingInvite. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateMeetingInviteCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long meetingId, ArrayList<MeetingComment> savedComments);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult meetingId = new LongResult();
        ArrayList<MeetingComment> savedComments = new ArrayList<MeetingComment>();
        process(MeetingInviteClient.__unpackCreateMeetingInvite(node, meetingId, savedComments), meetingId.getValue(), savedComments);
    }
}
