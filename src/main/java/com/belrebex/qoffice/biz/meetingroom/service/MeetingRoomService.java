package com.belrebex.qoffice.biz.meetingroom.service;

import com.a.a.b_2;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.a_2;
import io.reactivex.o;

import java.util.List;

/**
 * Contract for room and booking operations. The implementation in this package hands most calls to
 * MeetingRoomRepository, and a few of them also read the local MeetingRoomDbStore.
 */
public interface MeetingRoomService {
    o<ChooseRoomVo> chooseRoom(long orgId, long buildingFlowId, long roomId);

    o<List<BookRoomVo>> getBookRoomList(long orgId, long utcDate, long roomId, long bookType);

    o<Long> saveRoom(long orgId, RoomVo roomVo);

    a_2 deleteRoom(long roomId);

    a_2 updateRemark(long bookId, String text);

    o<List<RoomVo>> getRoomList(long orgId, long buildingFlowId, int limit);

    o<b_2<MyBookRoomVo>> getMyBookRoom(long orgId, long bookId);

    o<List<BookRoomVo>> getMyBookRoomList(long utcDate, long bookType, int limit);

    o<Long> saveBookRoom(long orgId, BookRoomVo roomVo);

    a_2 cancelBooking(long orgId, long bookId);

    a_2 updateRoom(long id, RoomVo roomVo1);

    a_2 syncBookRoom(long orgId, long id);

    a_2 removeBookRoom(long orgId, long id);

}
