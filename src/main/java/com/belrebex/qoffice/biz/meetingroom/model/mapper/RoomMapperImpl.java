/*
 * Implements every RoomMapper conversion as explicit field-by-field copies into newly created
 * target objects. Each single-object method returns null for null input, and each list method
 * returns null for a null list and otherwise maps elements in order through the matching
 * single-object method, so a null element becomes a null entry. Protocol conversions leave orgId
 * out while database conversions carry it, and the user-booking conversions reuse the room
 * converters for their nested room.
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

public class RoomMapperImpl extends RoomMapper {


    /**
     * Copies the six descriptive room fields; orgId is not copied, so the protocol room has no
     * organisation attached.
     */
    @Override
    public MeetingRoom roomVo2Ace(RoomVo bookRoomVo) {
        if ( bookRoomVo == null ) {
            return null;
        }

        MeetingRoom meetingRoom = new MeetingRoom();

        meetingRoom.setRoomId( bookRoomVo.getRoomId() );
        meetingRoom.setName( bookRoomVo.getName() );
        meetingRoom.setLocation( bookRoomVo.getLocation() );
        meetingRoom.setHoldCounts( bookRoomVo.getHoldCounts() );
        meetingRoom.setEquipments( bookRoomVo.getEquipments() );
        meetingRoom.setRemark( bookRoomVo.getRemark() );

        return meetingRoom;
    }

    /**
     * Reverse of roomVo2Ace; the RoomVo's orgId stays unset, which is why
     * RoomMapper.roomAce2Vo(long, List) sets it after this call.
     */
    @Override
    public RoomVo roomAce2Vo(MeetingRoom meetingRoom) {
        if ( meetingRoom == null ) {
            return null;
        }

        RoomVo roomVo = new RoomVo();

        roomVo.setRoomId( meetingRoom.getRoomId() );
        roomVo.setName( meetingRoom.getName() );
        roomVo.setLocation( meetingRoom.getLocation() );
        roomVo.setHoldCounts( meetingRoom.getHoldCounts() );
        roomVo.setEquipments( meetingRoom.getEquipments() );
        roomVo.setRemark( meetingRoom.getRemark() );

        return roomVo;
    }

    /**
     * The result has the same size and order as the input, including null entries for null
     * elements.
     */
    @Override
    public List<RoomVo> roomAce2Vo(List<MeetingRoom> meetingRoom) {
        if ( meetingRoom == null ) {
            return null;
        }

        List<RoomVo> list = new ArrayList<RoomVo>();
        for ( MeetingRoom meetingRoom1 : meetingRoom ) {
            list.add( roomAce2Vo( meetingRoom1 ) );
        }

        return list;
    }

    /**
     * The database side adds orgId to the six room fields, so the stored entity keeps its
     * organisation.
     */
    @Override
    public MeetingRoomEntity roomVo2Db(RoomVo bookRoomVo) {
        if ( bookRoomVo == null ) {
            return null;
        }

        MeetingRoomEntity meetingRoomEntity = new MeetingRoomEntity();

        meetingRoomEntity.setRoomId( bookRoomVo.getRoomId() );
        meetingRoomEntity.setName( bookRoomVo.getName() );
        meetingRoomEntity.setLocation( bookRoomVo.getLocation() );
        meetingRoomEntity.setHoldCounts( bookRoomVo.getHoldCounts() );
        meetingRoomEntity.setEquipments( bookRoomVo.getEquipments() );
        meetingRoomEntity.setRemark( bookRoomVo.getRemark() );
        meetingRoomEntity.setOrgId( bookRoomVo.getOrgId() );

        return meetingRoomEntity;
    }

    /**
     * Maps each room in order through roomVo2Db; an empty list gives an empty list.
     */
    @Override
    public List<MeetingRoomEntity> roomVo2Db(List<RoomVo> meetingRoom) {
        if ( meetingRoom == null ) {
            return null;
        }

        List<MeetingRoomEntity> list = new ArrayList<MeetingRoomEntity>();
        for ( RoomVo roomVo : meetingRoom ) {
            list.add( roomVo2Db( roomVo ) );
        }

        return list;
    }

    /**
     * Inverse of roomVo2Db, restoring all seven fields including orgId.
     */
    @Override
    public RoomVo roomDb2Vo(MeetingRoomEntity bookingInfo) {
        if ( bookingInfo == null ) {
            return null;
        }

        RoomVo roomVo = new RoomVo();

        roomVo.setRoomId( bookingInfo.getRoomId() );
        roomVo.setName( bookingInfo.getName() );
        roomVo.setLocation( bookingInfo.getLocation() );
        roomVo.setHoldCounts( bookingInfo.getHoldCounts() );
        roomVo.setEquipments( bookingInfo.getEquipments() );
        roomVo.setRemark( bookingInfo.getRemark() );
        roomVo.setOrgId( bookingInfo.getOrgId() );
        return roomVo;
    }

    /**
     * Maps each entity in order through roomDb2Vo, keeping null entries as null.
     */
    @Override
    public List<RoomVo> roomDb2Vo(List<MeetingRoomEntity> bookingInfo) {
        if ( bookingInfo == null ) {
            return null;
        }

        List<RoomVo> list = new ArrayList<RoomVo>();
        for ( MeetingRoomEntity bookingInfo1 : bookingInfo ) {
            list.add( roomDb2Vo( bookingInfo1 ) );
        }

        return list;
    }

    /**
     * Copies the ten booking fields, with the room as a flat id and name, and leaves orgId out.
     */
    @Override
    public BookingInfo bookVo2Ace(BookRoomVo bookRoomVo) {
        if ( bookRoomVo == null ) {
            return null;
        }

        BookingInfo bookingInfo = new BookingInfo();

        bookingInfo.setBid( bookRoomVo.getBid() );
        bookingInfo.setRoomId( bookRoomVo.getRoomId() );
        bookingInfo.setRoomName( bookRoomVo.getRoomName() );
        bookingInfo.setUid( bookRoomVo.getUid() );
        bookingInfo.setUserName( bookRoomVo.getUserName() );
        bookingInfo.setBeginTime( bookRoomVo.getBeginTime() );
        bookingInfo.setEndTime( bookRoomVo.getEndTime() );
        bookingInfo.setIsOver( bookRoomVo.getIsOver() );
        bookingInfo.setIsPushed( bookRoomVo.getIsPushed() );
        bookingInfo.setIsCanceled( bookRoomVo.getIsCanceled() );

        return bookingInfo;
    }

    /**
     * Builds a BookRoomVo from the message with the same ten fields; orgId is left for
     * RoomMapper.bookAce2Vo(long, List) to set.
     */
    @Override
    public BookRoomVo bookAce2Vo(BookingInfo bookingInfo) {
        if ( bookingInfo == null ) {
            return null;
        }

        BookRoomVo bookRoomVo = new BookRoomVo();

        bookRoomVo.setBid( bookingInfo.getBid() );
        bookRoomVo.setRoomId( bookingInfo.getRoomId() );
        bookRoomVo.setRoomName( bookingInfo.getRoomName() );
        bookRoomVo.setUid( bookingInfo.getUid() );
        bookRoomVo.setUserName( bookingInfo.getUserName() );
        bookRoomVo.setBeginTime( bookingInfo.getBeginTime() );
        bookRoomVo.setEndTime( bookingInfo.getEndTime() );
        bookRoomVo.setIsOver( bookingInfo.getIsOver() );
        bookRoomVo.setIsPushed( bookingInfo.getIsPushed() );
        bookRoomVo.setIsCanceled( bookingInfo.getIsCanceled() );

        return bookRoomVo;
    }

    /**
     * Maps each message in order; callers needing orgId on every item use the RoomMapper overload
     * that takes it.
     */
    @Override
    public List<BookRoomVo> bookAce2Vo(List<BookingInfo> bookingInfo) {
        if ( bookingInfo == null ) {
            return null;
        }

        List<BookRoomVo> list = new ArrayList<BookRoomVo>();
        for ( BookingInfo bookingInfo1 : bookingInfo ) {
            list.add( bookAce2Vo( bookingInfo1 ) );
        }

        return list;
    }

    /**
     * Same ten fields as bookVo2Ace plus orgId, so the stored booking entity keeps its
     * organisation.
     */
    @Override
    public BookMeetingRoomEntity bookVo2Db(BookRoomVo meetingRoom) {
        if ( meetingRoom == null ) {
            return null;
        }

        BookMeetingRoomEntity bookMeetingRoomEntity = new BookMeetingRoomEntity();

        bookMeetingRoomEntity.setBid( meetingRoom.getBid() );
        bookMeetingRoomEntity.setRoomId( meetingRoom.getRoomId() );
        bookMeetingRoomEntity.setRoomName( meetingRoom.getRoomName() );
        bookMeetingRoomEntity.setUid( meetingRoom.getUid() );
        bookMeetingRoomEntity.setUserName( meetingRoom.getUserName() );
        bookMeetingRoomEntity.setBeginTime( meetingRoom.getBeginTime() );
        bookMeetingRoomEntity.setEndTime( meetingRoom.getEndTime() );
        bookMeetingRoomEntity.setIsOver( meetingRoom.getIsOver() );
        bookMeetingRoomEntity.setIsPushed( meetingRoom.getIsPushed() );
        bookMeetingRoomEntity.setIsCanceled( meetingRoom.getIsCanceled() );
        bookMeetingRoomEntity.setOrgId( meetingRoom.getOrgId() );

        return bookMeetingRoomEntity;
    }

    /**
     * Maps each booking in order through bookVo2Db, keeping null entries as null.
     */
    @Override
    public List<BookMeetingRoomEntity> bookVo2Db(List<BookRoomVo> meetingRoom) {
        if ( meetingRoom == null ) {
            return null;
        }

        List<BookMeetingRoomEntity> list = new ArrayList<BookMeetingRoomEntity>();
        for ( BookRoomVo bookRoomVo : meetingRoom ) {
            list.add( bookVo2Db( bookRoomVo ) );
        }

        return list;
    }

    /**
     * Inverse of bookVo2Db, restoring all eleven fields including orgId.
     */
    @Override
    public BookRoomVo bookDb2Vo(BookMeetingRoomEntity bookMeetingRoomEntity) {
        if ( bookMeetingRoomEntity == null ) {
            return null;
        }

        BookRoomVo bookRoomVo = new BookRoomVo();

        bookRoomVo.setBid( bookMeetingRoomEntity.getBid() );
        bookRoomVo.setRoomId( bookMeetingRoomEntity.getRoomId() );
        bookRoomVo.setRoomName( bookMeetingRoomEntity.getRoomName() );
        bookRoomVo.setUid( bookMeetingRoomEntity.getUid() );
        bookRoomVo.setUserName( bookMeetingRoomEntity.getUserName() );
        bookRoomVo.setBeginTime( bookMeetingRoomEntity.getBeginTime() );
        bookRoomVo.setEndTime( bookMeetingRoomEntity.getEndTime() );
        bookRoomVo.setIsOver( bookMeetingRoomEntity.getIsOver() );
        bookRoomVo.setIsPushed( bookMeetingRoomEntity.getIsPushed() );
        bookRoomVo.setIsCanceled( bookMeetingRoomEntity.getIsCanceled() );
        bookRoomVo.setOrgId( bookMeetingRoomEntity.getOrgId() );

        return bookRoomVo;
    }

    /**
     * Maps each entity in order through bookDb2Vo; an empty list gives an empty list.
     */
    @Override
    public List<BookRoomVo> bookDb2Vo(List<BookMeetingRoomEntity> bookMeetingRoomEntity) {
        if ( bookMeetingRoomEntity == null ) {
            return null;
        }

        List<BookRoomVo> list = new ArrayList<BookRoomVo>();
        for ( BookMeetingRoomEntity bookMeetingRoomEntity1 : bookMeetingRoomEntity ) {
            list.add( bookDb2Vo( bookMeetingRoomEntity1 ) );
        }

        return list;
    }

    /**
     * Carries only bid, the nested room and the two times; uid, userName, the three status flags
     * and orgId are not copied.
     */
    @Override
    public MyBookedRoom mybookVo2Ace(MyBookRoomVo myBookRoomVo) {
        if ( myBookRoomVo == null ) {
            return null;
        }

        MyBookedRoom myBookedRoom = new MyBookedRoom();

        myBookedRoom.setBid( myBookRoomVo.getBid() );
        // The nested room goes through roomVo2Ace, so a null room gives a null nested room and the
        // room's orgId is not carried.
        myBookedRoom.setRoom( roomVo2Ace( myBookRoomVo.getRoom() ) );
        myBookedRoom.setBeginTime( myBookRoomVo.getBeginTime() );
        myBookedRoom.setEndTime( myBookRoomVo.getEndTime() );

        return myBookedRoom;
    }

    /**
     * Inverse of mybookVo2Ace; fields not copied keep MyBookRoomVo's defaults, so the flags are
     * false, uid and userName null and orgId 0.
     */
    @Override
    public MyBookRoomVo mybookAce2Vo(MyBookedRoom myBookedRoom) {
        if ( myBookedRoom == null ) {
            return null;
        }

        MyBookRoomVo myBookRoomVo = new MyBookRoomVo();

        myBookRoomVo.setBid( myBookedRoom.getBid() );
        // The nested room comes from roomAce2Vo, so its orgId is unset as well and a null message
        // room gives a null room.
        myBookRoomVo.setRoom( roomAce2Vo( myBookedRoom.getRoom() ) );
        myBookRoomVo.setBeginTime( myBookedRoom.getBeginTime() );
        myBookRoomVo.setEndTime( myBookedRoom.getEndTime() );

        return myBookRoomVo;
    }

    /**
     * Maps each message in order; callers needing orgId on each item use
     * RoomMapper.mybookAce2Vo(long, List) instead.
     */
    @Override
    public List<MyBookRoomVo> mybookAce2Vo(List<MyBookedRoom> myBookedRoom) {
        if ( myBookedRoom == null ) {
            return null;
        }

        List<MyBookRoomVo> list = new ArrayList<MyBookRoomVo>();
        for ( MyBookedRoom myBookedRoom1 : myBookedRoom ) {
            list.add( mybookAce2Vo( myBookedRoom1 ) );
        }

        return list;
    }
}
