package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of MeetingRoomClient.async_modifyMeetingRoom. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModifyMeetingRoomCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(MeetingRoomClient.__unpackModifyMeetingRoom(node));
    }
}
