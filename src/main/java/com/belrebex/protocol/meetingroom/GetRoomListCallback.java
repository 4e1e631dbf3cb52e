package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of MeetingRoomClient.async_getRoomList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetRoomListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<MeetingRoom> rooms);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<MeetingRoom> rooms = new ArrayList<MeetingRoom>();
        process(MeetingRoomClient.__unpackGetRoomList(node, rooms), rooms);
    }
}
