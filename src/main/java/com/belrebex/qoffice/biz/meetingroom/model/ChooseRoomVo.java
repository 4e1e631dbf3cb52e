package com.belrebex.qoffice.biz.meetingroom.model;

import java.util.List;

/**
 * The rooms offered for a meeting's time: the user's own bookings that cover it, the rooms free
 * then, and the rooms already booked then.
 */
public class ChooseRoomVo {

    public List<MyBookRoomVo> myBookRooms;
    public List<RoomVo> freeRooms;
    public List<RoomVo> clashRooms;
}
