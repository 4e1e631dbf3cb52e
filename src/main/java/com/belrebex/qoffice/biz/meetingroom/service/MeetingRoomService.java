/*
 * Declares the meeting-room operations offered to callers: reads such as lists, details and room
 * choice come back as Observables, two save methods emit a Long, and the rest are Completables
 * that signal only success or failure. MeetingRoomServiceImpl supplies them by combining the local
 * cache with the remote repository, and its parameter names differ from these, so arguments line
 * up by position.
 */
package com.belrebex.qoffice.biz.meetingroom.service;

import com.annimon.stream.Optional;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface MeetingRoomService {
    Observable<ChooseRoomVo> chooseRoom(long orgId, long buildingFlowId, long roomId);

    Observable<List<BookRoomVo>> getBookRoomList(long orgId, long utcDate, long roomId, long bookType);

    Observable<Long> saveRoom(long orgId, RoomVo roomVo);

    Completable deleteRoom(long roomId);

    Completable updateRemark(long bookId, String text);

    Observable<List<RoomVo>> getRoomList(long orgId, long buildingFlowId, int limit);

    Observable<Optional<MyBookRoomVo>> getMyBookRoom(long orgId, long bookId);

    Observable<List<BookRoomVo>> getMyBookRoomList(long utcDate, long bookType, int limit);

    Observable<Long> saveBookRoom(long orgId, BookRoomVo roomVo);

    Completable cancelBooking(long orgId, long bookId);

    Completable updateRoom(long id, RoomVo roomVo1);

    Completable syncBookRoom(long orgId, long id);

    Completable removeBookRoom(long orgId, long id);

}
