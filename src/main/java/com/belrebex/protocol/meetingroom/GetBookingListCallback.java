package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of MeetingRoomClient.async_getBookingList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetBookingListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<BookingInfo> bookings);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<BookingInfo> bookings = new ArrayList<BookingInfo>();
        process(MeetingRoomClient.__unpackGetBookingList(node, bookings), bookings);
    }
}
