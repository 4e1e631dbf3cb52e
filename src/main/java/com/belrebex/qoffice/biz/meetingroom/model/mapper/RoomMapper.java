/*
 * Declares MapStruct conversions between the app's room and booking value objects, the protocol
 * message types (the methods named Ace) and database entities, each in a single-object and a list
 * form. The three concrete overloads taking orgId convert a protocol list and then set the
 * organisation id on every result, because the single-object protocol conversions leave orgId
 * unset.
 */
package com.belrebex.qoffice.biz.meetingroom.model.mapper;

import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MyBookedRoom;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class RoomMapper {
    /**
     * Mappers.getMapper loads the implementation class named after this one with an Impl suffix,
     * and this shared static instance is how callers reach the conversions.
     */
    public static RoomMapper INSTANCE = Mappers.getMapper(RoomMapper.class);

    public abstract MeetingRoom roomVo2Ace(RoomVo bookRoomVo);

    public abstract RoomVo roomAce2Vo(MeetingRoom bookingInfo);


    public abstract List<RoomVo> roomAce2Vo(List<MeetingRoom> meetingRoom);

    public abstract MeetingRoomEntity roomVo2Db(RoomVo bookRoomVo);

    public abstract List<MeetingRoomEntity> roomVo2Db(List<RoomVo> meetingRoom);

    public abstract RoomVo roomDb2Vo(MeetingRoomEntity bookingInfo);

    public abstract List<RoomVo> roomDb2Vo(List<MeetingRoomEntity> bookingInfo);

    public abstract BookingInfo bookVo2Ace(BookRoomVo bookRoomVo);

    public abstract BookRoomVo bookAce2Vo(BookingInfo bookingInfo);

    public abstract List<BookRoomVo> bookAce2Vo(List<BookingInfo> bookingInfo);

    public abstract BookMeetingRoomEntity bookVo2Db(BookRoomVo meetingRoom);

    public abstract List<BookMeetingRoomEntity> bookVo2Db(List<BookRoomVo> meetingRoom);

    public abstract BookRoomVo bookDb2Vo(BookMeetingRoomEntity bookMeetingRoomEntity);

    public abstract List<BookRoomVo> bookDb2Vo(List<BookMeetingRoomEntity> bookMeetingRoomEntity);


    /**
     * Only the booking id, the nested room and the two times are carried between MyBookRoomVo and
     * MyBookedRoom; user, status flags and orgId are not.
     */
    public  abstract MyBookedRoom mybookVo2Ace(MyBookRoomVo myBookRoomVo);

    public abstract MyBookRoomVo mybookAce2Vo(MyBookedRoom myBookedRoom);

    public abstract List<MyBookRoomVo> mybookAce2Vo(List<MyBookedRoom> myBookedRoom);


    /**
     * Returns null for a null list and an empty list for an empty one. Each element must be
     * non-null, because its converted result is dereferenced to set orgId. Calls the single-room
     * roomAce2Vo rather than the list overload so the org id can be applied per item.
     */
    public List<RoomVo> roomAce2Vo(long orgId, List<MeetingRoom> meetingRooms) {
        if (meetingRooms == null){
            return null;
        }
        List<RoomVo> rooms = new ArrayList<>();
        for (MeetingRoom room : meetingRooms) {
            RoomVo roomVo = roomAce2Vo(room);
            roomVo.setOrgId(orgId);
            rooms.add(roomVo);
        }
        return rooms;
    }

    /**
     * Same null and empty handling as the room overload, setting orgId on each booking produced by
     * the single-item bookAce2Vo.
     */
    public List<BookRoomVo> bookAce2Vo(long orgId, List<BookingInfo> meetingRooms) {
        if (meetingRooms == null){
            return null;
        }
        List<BookRoomVo> bookRoomVos = new ArrayList<>();
        for (BookingInfo meetingRoom : meetingRooms) {

            BookRoomVo room = new BookRoomVo();
            room = bookAce2Vo(meetingRoom);
            room.setOrgId(orgId);
            bookRoomVos.add(room);
        }
        return bookRoomVos;
    }


    /**
     * Same pattern for a user's own bookings; orgId is the only field added, so uid, userName and
     * the status flags stay at MyBookRoomVo's defaults.
     */
    public List<MyBookRoomVo> mybookAce2Vo(long orgId, List<MyBookedRoom> meetingRooms) {
        if (meetingRooms == null){
            return null;
        }
        List<MyBookRoomVo> bookRoomVos = new ArrayList<>();
        for (MyBookedRoom meetingRoom : meetingRooms) {
            MyBookRoomVo room = mybookAce2Vo(meetingRoom);
            room.setOrgId(orgId);
            bookRoomVos.add(room);
        }
        return bookRoomVos;
    }
}
