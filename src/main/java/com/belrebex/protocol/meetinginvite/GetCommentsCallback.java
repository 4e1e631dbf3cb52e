package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of MeetingInviteClient.async_getComments. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetCommentsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<MeetingComment> comments, boolean hasMore);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<MeetingComment> comments = new ArrayList<MeetingComment>();
        ConnectResult hasMore = new ConnectResult();
        process(MeetingInviteClient.__unpackGetComments(node, comments, hasMore), comments, hasMore.getValue());
    }
}
