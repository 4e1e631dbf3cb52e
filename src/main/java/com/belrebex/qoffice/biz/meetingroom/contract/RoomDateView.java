package com.belrebex.qoffice.biz.meetingroom.contract;

/**
 * The week timetable of one room, where a free slot is booked.
 */
public interface RoomDateView extends BookingView {
}
