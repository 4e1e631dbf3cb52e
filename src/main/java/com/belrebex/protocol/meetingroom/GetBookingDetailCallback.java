package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of MeetingRoomClient.async_getBookingDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetBookingDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode, MeetingRoom room, BookingInfo booking);

    @Override
    public void __process(ResponseNode node)
    {
        MeetingRoom room = new MeetingRoom();
        BookingInfo booking = new BookingInfo();
        process(MeetingRoomClient.__unpackGetBookingDetail(node, room, booking), room, booking);
    }
}
