/*
 * Implements MeetingRoomService by combining the local MeetingRoomDbStore with
 * MeetingRoomRepository. Reads that use the cache build Observable.concat with the local source
 * first, so cached data is emitted before the repository's, and the repository is subscribed only
 * after the local source completes. Write methods pass straight to the repository and return its
 * Observable or Completable as is.
 */
package com.belrebex.qoffice.biz.meetingroom.service;

import com.annimon.stream.Optional;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.booking.MeetingRoomRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class MeetingRoomServiceImpl implements MeetingRoomService {

    @Override
    public Observable<ChooseRoomVo> chooseRoom(final long orgId, final long flowId, final long time) {
        // Only the repository is consulted, and the io transformer is applied here, unlike on the
        // write methods below.
        return MeetingRoomRepository.getInstance().selectMeetingRoom(orgId, flowId, time)
                .compose(RxTransformers.ioTransformer());
    }

    @Override
    public Observable<List<BookRoomVo>> getBookRoomList(final long orgId, final long time, final long roomId, final long bookType) {
        // The local cache source is passed to Observable.concat first and the repository source second, and each
        // gets its own io transformer. Swapping the two arguments changes the order Observable.concat receives
        // them in.
        return Observable
                .concat(DbManager.getInstance().getMeetingRoomDbStore()
                        .loadBookRooms(time, roomId, bookType)
                                .compose(RxTransformers.ioTransformer()),
                        MeetingRoomRepository.getInstance()
                                .getRoomDetail(orgId, time, roomId, bookType)
                                .compose(RxTransformers.ioTransformer()));
    }

    @Override
    public Observable<Optional<MyBookRoomVo>> getMyBookRoom(final long orgId, final long id) {
        // If the local lookup errors because no session exists, concat stops there and
        // getBookingDetail is never subscribed. A cache miss still completes normally, so the
        // subscriber first sees an empty Optional and then whatever the repository emits.
        return Observable
                .concat(DbManager.getInstance().getMeetingRoomDbStore()
                        .loadMyBookRoom(id)
                                .compose(RxTransformers.ioTransformer()),
                        MeetingRoomRepository.getInstance()
                                .getBookingDetail(orgId, id)
                                .compose(RxTransformers.ioTransformer()));
    }

    @Override
    public Observable<Long> saveRoom(final long orgId, final RoomVo roomVo) {
        // This method writes nothing to the local cache itself; only the repository is called.
        return MeetingRoomRepository.getInstance().addMeetingRoom(orgId, roomVo);
    }

    @Override
    public Completable updateRoom(final long orgId, final RoomVo roomVo) {
        return MeetingRoomRepository.getInstance().modifyMeetingRoom(orgId, roomVo);
    }

    @Override
    public Completable cancelBooking(final long orgId, final long id) {
        return MeetingRoomRepository.getInstance().deleteMeetingRoom(orgId, id);
    }

    @Override
    public Observable<List<RoomVo>> getRoomList(final long orgId, final long buildingFlowId, final int floor) {
        // The repository's getRoomList is invoked before the branch, so it runs for either case;
        // only subscription waits.
        final Observable<List<RoomVo>> repoObservable =
                MeetingRoomRepository.getInstance().getRoomList(orgId, buildingFlowId, floor);
        // A zero buildingFlowId puts cached rooms ahead of the repository's; any other value skips
        // the cache. Unlike getBookRoomList, neither source here gets the io transformer.
        if (buildingFlowId == 0) {
            return Observable.concat(DbManager.getInstance().getMeetingRoomDbStore()
                            .loadRooms(orgId, buildingFlowId, floor),
                    repoObservable);
        } else {
            return repoObservable;
        }
    }


    @Override
    public Observable<Long> saveBookRoom(final long orgId, final BookRoomVo roomVo) {
        // Only the repository is called; the local booking cache isn't written by this method.
        return MeetingRoomRepository.getInstance().bookMeetingRoom(orgId, roomVo);
    }

    @Override
    public Completable syncBookRoom(final long orgId, final long bid) {
        return MeetingRoomRepository.getInstance().cancelBooking(orgId, bid);
    }

    @Override
    public Observable<List<BookRoomVo>> getMyBookRoomList(final long orgId, final long flowId, final int limit) {
        final Observable<List<BookRoomVo>> repoObservable =
                MeetingRoomRepository.getInstance().getBookingList(orgId, flowId, limit);
        // A zero flowId emits cached bookings before the repository's list; no io transformer is
        // applied to either source.
        if (flowId == 0) {
            return Observable.concat(DbManager.getInstance().getMeetingRoomDbStore()
                            .loadMyBookRooms(orgId, flowId, limit),
                    repoObservable);
        } else {
            return repoObservable;
        }
    }

    @Override
    public Completable removeBookRoom(final long orgId, final long id) {
        return MeetingRoomRepository.getInstance().sendInvitation(orgId, id);
    }

    @Override
    public Completable updateRemark(final long orgId, final String remark) {
        return MeetingRoomRepository.getInstance().noticeAdmin(orgId, remark);
    }

    @Override
    public Completable deleteRoom(final long id) {
        return MeetingRoomRepository.getInstance().noticeAdmin2AddRoom(id);
    }
}
