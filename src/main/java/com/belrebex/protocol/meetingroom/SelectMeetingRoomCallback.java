package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of MeetingRoomClient.async_selectMeetingRoom. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SelectMeetingRoomCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<MyBookedRoom> myBookedRooms, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoom> clashRooms);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<MyBookedRoom> myBookedRooms = new ArrayList<MyBookedRoom>();
        ArrayList<MeetingRoom> freeRooms = new ArrayList<MeetingRoom>();
        ArrayList<MeetingRoom> clashRooms = new ArrayList<MeetingRoom>();
        process(MeetingRoomClient.__unpackSelectMeetingRoom(node, myBookedRooms, freeRooms, clashRooms), myBookedRooms, freeRooms, clashRooms);
    }
}
