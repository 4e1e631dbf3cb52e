/*
 * Wraps the meeting room server client in RxJava types and keeps the local database cache in step
 * with what the server returns. Each public method returns an Observable or Completable built from
 * a small OnSubscribe class that holds the arguments and calls back into the matching
 * package-private do method with its emitter. Nothing runs until a subscription, and every
 * subscription repeats the request. Each do method checks connectivity through the emitter, calls
 * MeetingRoomClient and, on a result code of 0, writes to the cache before emitting. Any other
 * code becomes an AceException.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomClient;
import com.belrebex.protocol.meetingroom.MyBookedRoom;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.mapper.RoomMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomRepository extends NetworkChecker {
    /**
     * Created lazily by getInstance. The private constructor leaves that method as the only way to
     * get an instance.
     */
    private static MeetingRoomRepository instance = null;

    private MeetingRoomRepository() {
    }

    /**
     * Creates the instance on the first call and hands back that same object on later calls.
     */
    public static MeetingRoomRepository getInstance() {
        if (instance == null) {
            instance = new MeetingRoomRepository();
        }
        return instance;
    }

    /**
     * Nothing is sent until the Completable is subscribed, and each subscription sends the message
     * again.
     */
    public Completable noticeAdmin(long orgId, String message) {
        return Completable.create(NoticeAdminSource.create(this, orgId, message));
    }

    /**
     * Sends the message under the current account's user name. If isThereInternetConnection
     * returns false, this method emits nothing itself, so the outcome depends on what that check
     * did with the emitter. An exception thrown by the client leaves subscribe, and
     * Completable.create delivers it as an error.
     */
    void doNoticeAdmin(long orgId, String message, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int err = MeetingRoomClient.get().noticeAdmin(orgId, AccountManager.getInstance().getUserName(), message);
            if (err == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * Like noticeAdmin, the request goes out only when the Completable is subscribed.
     */
    public Completable noticeAdmin2AddRoom(long orgId) {
        return Completable.create(NoticeAdmin2AddRoomSource.create(this, orgId));
    }

    /**
     * Follows the same steps as doNoticeAdmin but sends no message: a connectivity check, a client
     * call with the user name, then completion on 0 or an error carrying the code.
     */
    void doNoticeAdmin2AddRoom(long orgId, CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int err = MeetingRoomClient.get().noticeAdmin2AddRoom(orgId, AccountManager.getInstance().getUserName());
            if (err == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * On success emits a single Long, the id the server gives the new room, and then completes.
     */
    public Observable<Long> addMeetingRoom(long orgId, RoomVo room) {
        return Observable.create(AddMeetingRoomSource.create(this, room, orgId));
    }

    /**
     * Changes the caller's RoomVo in place: orgId is set before the room is mapped and sent, and
     * roomId is filled in once the server answers.
     */
    void doAddMeetingRoom(RoomVo room, long orgId, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // Output parameter that the client fills with the new room id; it is read only when
            // err is 0.
            LongResult result = new LongResult();
            room.setOrgId(orgId);
            int err = MeetingRoomClient.get().addMeetingRoom(orgId, AccountManager.getInstance().getUserName(), RoomMapper.INSTANCE.roomVo2Ace(room), result);
            if (err == 0) {
                // The server id is stored on the room before saveRoom, so the cached copy carries
                // that id rather than whatever roomId the caller left.
                room.setRoomId(result.getValue());
                DbManager.getInstance().getMeetingRoomManager().saveRoom(room);
                // The id is emitted after the cache write, so a subscriber reacting to it can
                // already find the room in the database.
                emitter.onNext(result.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    public Completable modifyMeetingRoom(long orgId, RoomVo room) {
        return Completable.create(ModifyMeetingRoomSource.create(this, orgId, room));
    }

    /**
     * Sends room.getRoomId() as the target, so the RoomVo must already hold the id of an existing
     * room. The caller's object overwrites the cached room only after a result of 0.
     */
    void doModifyMeetingRoom(long orgId, RoomVo room, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int err = MeetingRoomClient.get().ModifyMeetingRoom(orgId, room.getRoomId(),
                    AccountManager.getInstance().getUserName(), RoomMapper.INSTANCE.roomVo2Ace(room));
            if (err == 0) {
                DbManager.getInstance().getMeetingRoomManager().saveRoom(room);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    public Completable deleteMeetingRoom(long orgId, long roomId) {
        return Completable.create(DeleteMeetingRoomSource.create(this, orgId, roomId));
    }

    /**
     * The cached room is removed only after the server deletes it, so a non-zero code leaves the
     * cache as it was.
     */
    final void doDeleteMeetingRoom(long orgId, long roomId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int err = MeetingRoomClient.get().deleteMeetingRoom(orgId, roomId, AccountManager.getInstance().getUserName());
            if (err == 0) {
                DbManager.getInstance().getMeetingRoomManager().deleteRoom(roomId);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * A beginId of 0 asks for the first page, and that page also resets the cached rooms of the
     * organization; size is passed through to the client unchanged.
     */
    public Observable<List<RoomVo>> getRoomList(long orgId, long beginId, int size) {
        return Observable.create(RoomListSource.create(this, orgId, beginId, size));
    }

    /**
     * A failed or non-zero call returns before any cache write, so the cache changes only on
     * success.
     */
    final void doGetRoomList(long orgId, long beginId, int size, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<MeetingRoom> rooms = new ArrayList<>();
            int err = MeetingRoomClient.get().getRoomList(orgId, beginId, size, rooms);
            if (err == 0) {
                List<RoomVo> roomVoList = RoomMapper.INSTANCE.roomAce2Vo(orgId, rooms);
                // the first page replaces the cached rooms of the organization
                if (beginId == 0) {
                    DbManager.getInstance().getMeetingRoomManager().deleteRoomsOfBuilding(orgId);
                    DbManager.getInstance().getMeetingRoomManager().saveRooms(roomVoList);
                }
                // Pages with a non-zero beginId are emitted but never cached. For example, beginId
                // 0 with size 20 refreshes the cache, while a follow-up call with beginId 42 adds
                // nothing to it.
                emitter.onNext(roomVoList);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * Emits the list of bookings the server reports for one room between beginTime and endTime.
     */
    public Observable<List<BookRoomVo>> getRoomDetail(long orgId, long roomId, long beginTime, long endTime) {
        return Observable.create(RoomDetailSource.create(this, orgId, roomId, beginTime, endTime));
    }

    /**
     * Unlike the paged list methods, nothing is cleared before saving here; the bookings returned
     * for the window are only added through saveBookRooms.
     */
    final void doGetRoomDetail(long orgId, long roomId, long beginTime, long endTime, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<BookingInfo> bookingInfos = new ArrayList<>();
            int err = MeetingRoomClient.get().getRoomDetail(orgId, roomId, beginTime, endTime, bookingInfos);
            if (err == 0) {
                List<BookRoomVo> roomVoList = RoomMapper.INSTANCE.bookAce2Vo(orgId, bookingInfos);
                DbManager.getInstance().getMeetingRoomManager().saveBookRooms(roomVoList);
                emitter.onNext(roomVoList);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * On success emits the new booking id once, then completes.
     */
    public Observable<Long> bookMeetingRoom(long orgId, BookRoomVo bookRoomVo) {
        return Observable.create(BookMeetingRoomSource.create(this, orgId, bookRoomVo));
    }

    void doBookMeetingRoom(long orgId, BookRoomVo bookRoomVo, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            LongResult longResult = new LongResult();
            // The request is built from bookRoomVo exactly as the caller passed it, before bid and
            // orgId are set below.
            int err = MeetingRoomClient.get().bookMeetingRoom(orgId, RoomMapper.INSTANCE.bookVo2Ace(bookRoomVo), longResult);
            if (err == 0) {
                // Both fields are set on the caller's object before saveBookRoom, so the cached
                // booking carries the server id and the organization.
                bookRoomVo.setBid(longResult.getValue());
                bookRoomVo.setOrgId(orgId);
                DbManager.getInstance().getMeetingRoomManager().saveBookRoom(bookRoomVo);
                emitter.onNext(longResult.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * Nothing is sent until the Completable is subscribed.
     */
    public Completable cancelBooking(long orgId, long bookingId) {
        return Completable.create(CancelBookingSource.create(this, orgId, bookingId));
    }

    void doCancelBooking(long orgId, long bookingId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // Unlike the calls that manage rooms, the cancellation sends no user name.
            int err = MeetingRoomClient.get().cancelBooking(orgId, bookingId);
            if (err == 0) {
                // Marked cancelled in the cache only once the server confirms the cancellation.
                DbManager.getInstance().getMeetingRoomManager().cancelBookRoom(orgId, bookingId);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * A beginId of 0 fetches the first page and rebuilds the cached bookings; non-zero values
     * fetch later pages that are only emitted.
     */
    public Observable<List<BookRoomVo>> getBookingList(long orgId, long beginId, int size) {
        return Observable.create(BookingListSource.create(this, orgId, beginId, size));
    }

    void doGetBookingList(long orgId, long beginId, int size, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<BookingInfo> infos = new ArrayList<>();
            int err = MeetingRoomClient.get().getBookingList(orgId, beginId, size, infos);
            if (err == 0) {
                List<BookRoomVo> roomVoList = RoomMapper.INSTANCE.bookAce2Vo(orgId, infos);
                // the first page replaces the cached bookings
                if (beginId == 0) {
                    DbManager.getInstance().getMeetingRoomManager().clearMyBookRooms();
                    DbManager.getInstance().getMeetingRoomManager().saveBookRooms(roomVoList);
                }
                // Later pages reach subscribers without touching the cache.
                emitter.onNext(roomVoList);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * Emits an Optional that wraps the booking together with the room it belongs to.
     */
    public Observable<com.annimon.stream.Optional<MyBookRoomVo>> getBookingDetail(long orgId, long bookingId) {
        return Observable.create(BookingDetailSource.create(this, orgId, bookingId));
    }

    void doGetBookingDetail(long orgId, long bookingId, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // Both objects are empty output parameters filled by getBookingDetail, and they are
            // read only after a result of 0.
            MeetingRoom meetingRoom = new MeetingRoom();
            BookingInfo bookingInfo = new BookingInfo();

            int err = MeetingRoomClient.get().getBookingDetail(orgId, bookingId, meetingRoom, bookingInfo);
            if (err == 0) {
                RoomVo roomVo = RoomMapper.INSTANCE.roomAce2Vo(meetingRoom);
                // orgId is set on both value objects before caching, so each cached row is tagged
                // with the requesting organization.
                roomVo.setOrgId(orgId);
                BookRoomVo bookRoomVo = RoomMapper.INSTANCE.bookAce2Vo(bookingInfo);
                bookRoomVo.setOrgId(orgId);
                DbManager.getInstance().getMeetingRoomManager().saveRoom(roomVo);
                DbManager.getInstance().getMeetingRoomManager().saveBookRoom(bookRoomVo);

                // ofNullable is given a freshly built object, so the emitted Optional is always
                // present.
                MyBookRoomVo myBookRoomVo = new MyBookRoomVo(bookRoomVo, roomVo);
                emitter.onNext(com.annimon.stream.Optional.ofNullable(myBookRoomVo));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * Emits one ChooseRoomVo that groups the user's own bookings, the free rooms and the clashing
     * rooms for the time window.
     */
    public Observable<ChooseRoomVo> selectMeetingRoom(long orgId, long beginTime, long endTime) {
        return Observable.create(SelectRoomSource.create(this, orgId, beginTime, endTime));
    }

    void doSelectMeetingRoom(long orgId, long beginTime, long endTime, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // Output lists filled by position in selectMeetingRoom. The two room lists share a type,
            // so swapping them compiles but mixes up free and clashing rooms.
            ArrayList<MyBookedRoom> myBookedRooms = new ArrayList<>();
            ArrayList<MeetingRoom> freeRooms = new ArrayList<>();
            ArrayList<MeetingRoom> clashRooms = new ArrayList<>();

            int err = MeetingRoomClient.get().selectMeetingRoom(orgId, beginTime, endTime, myBookedRooms, freeRooms, clashRooms);
            if (err == 0) {
                ChooseRoomVo chooseRoomVo = new ChooseRoomVo();
                chooseRoomVo.myBookRooms = RoomMapper.INSTANCE.mybookAce2Vo(orgId, myBookedRooms);
                chooseRoomVo.freeRooms = RoomMapper.INSTANCE.roomAce2Vo(orgId, freeRooms);
                chooseRoomVo.clashRooms = RoomMapper.INSTANCE.roomAce2Vo(orgId, clashRooms);
                // All three mapped lists are cached with nothing cleared first. Free and clashing
                // rooms both go through saveRooms, so the cache does not record which group a room
                // came from.
                DbManager.getInstance().getMeetingRoomManager().saveMyBookRooms(chooseRoomVo.myBookRooms);
                DbManager.getInstance().getMeetingRoomManager().saveRooms(chooseRoomVo.freeRooms);
                DbManager.getInstance().getMeetingRoomManager().saveRooms(chooseRoomVo.clashRooms);
                emitter.onNext(chooseRoomVo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }

    /**
     * The invitation is sent only when the Completable is subscribed, and again for each
     * subscription.
     */
    public Completable sendInvitation(long orgId, long bookingId) {
        return Completable.create(SendInvitationSource.create(this, orgId, bookingId));
    }

    void doSendInvitation(long orgId, long bookingId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int err = MeetingRoomClient.get().sendInvitation(orgId, bookingId);
            if (err == 0) {
                // The booking is marked in the cache only after the server accepts the invitation;
                // a non-zero code leaves it unmarked.
                DbManager.getInstance().getMeetingRoomManager().markPushed(bookingId);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        }
    }
}
