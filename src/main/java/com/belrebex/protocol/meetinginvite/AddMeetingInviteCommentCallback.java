package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of MeetingInviteClient.async_addMeetingInviteComment. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddMeetingInviteCommentCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long commentId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult commentId = new LongResult();
        process(MeetingInviteClient.__unpackAddMeetingInviteComment(node, commentId), commentId.getValue());
    }
}
