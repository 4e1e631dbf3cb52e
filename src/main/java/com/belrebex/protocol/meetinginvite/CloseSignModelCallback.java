package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of MeetingInviteClient.async_closeSignModel. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CloseSignModelCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(MeetingInviteClient.__unpackCloseSignModel(node));
    }
}
