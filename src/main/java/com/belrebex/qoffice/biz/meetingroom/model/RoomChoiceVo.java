/*
 * Wraps one entry of a room-choice list: a type code marks it as a title or a room entry in the
 * order, free or clash group, and it carries a booking, a bare room or neither. getRoomName picks
 * where to read the name by type, and equality combines the type with both carried objects.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

public class RoomChoiceVo implements Serializable {

    /**
     * Codes 1 to 3 are title entries and 4 to 6 room entries; getRoomName returns an empty name
     * for the title codes.
     */
    public static final int ITEM_TITLE_ORDER = 1;
    public static final int ITEM_TITLE_FREE = 2;
    public static final int ITEM_TITLE_CLASH = 3;
    public static final int ITEM_ROOM_ORDER = 4;
    public static final int ITEM_ROOM_FREE = 5;
    public static final int ITEM_ROOM_CLASH = 6;




    private int type;

    private MyBookRoomVo myBookRoomVo;
    private RoomVo roomVo;

    public RoomChoiceVo(int type, MyBookRoomVo myBookRoomVo) {
        this.type = type;
        this.myBookRoomVo = myBookRoomVo;
    }



    /**
     * Both the booking and the room stay null for entries built this way.
     */
    public RoomChoiceVo(int type) {
        this.type = type;
    }

    public RoomChoiceVo(int type, RoomVo roomVo) {
        this.type = type;
        this.roomVo = roomVo;
    }

    /**
     * ORDER reads the booked room's name and FREE the bare room's; CLASH prefers the booking and
     * falls back to the bare room, giving an empty name if both are null.
     */
    public String getRoomName() {
        String roomName = "";
        // Any RuntimeException, such as a null booking, booked room or bare room for the chosen
        // type, is swallowed and leaves the empty name as the result.
        try {
            if (type == ITEM_ROOM_ORDER) {
                roomName = myBookRoomVo.getRoom().getName();
            } else if (type == ITEM_ROOM_FREE) {
                roomName = roomVo.getName();
            } else if (type == ITEM_ROOM_CLASH) {
                if (myBookRoomVo != null) {
                    roomName = myBookRoomVo.getRoom().getName();
                } else if (roomVo != null) {
                    roomName = roomVo.getName();
                }
            }
        } catch (RuntimeException e) {

        }
        return roomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyBookRoomVo getMyBookRoomVo() {
        return myBookRoomVo;
    }

    public void setMyBookRoomVo(MyBookRoomVo myBookRoomVo) {
        this.myBookRoomVo = myBookRoomVo;
    }

    public RoomVo getRoomVo() {
        return roomVo;
    }

    public void setRoomVo(RoomVo roomVo) {
        this.roomVo = roomVo;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomChoiceVo that = (RoomChoiceVo) o;

        if (type != that.type) return false;
        // MyBookRoomVo compares by bid only, so two entries of one type whose bookings share an id
        // count as equal even if other booking details differ.
        if (myBookRoomVo != null ?  !myBookRoomVo.equals(that.myBookRoomVo) : that.myBookRoomVo != null) return false;
        return !(roomVo != null ? !roomVo.equals(that.roomVo) : that.roomVo != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals uses with the usual factor 31, counting a null
        // object as 0.
        int result = type;
        result = 31 * result + (myBookRoomVo != null ? myBookRoomVo.hashCode() : 0);
        result = 31 * result + (roomVo != null ? roomVo.hashCode() : 0);
        return result;
    }
}
