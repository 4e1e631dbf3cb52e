/*
 * Keeps meeting rooms and bookings in the local database and reads them back as RxJava
 * Observables. Write methods map value objects to entities through RoomMapper and insert, replace,
 * update or delete rows directly. Each load method wraps a small OnSubscribe class, which calls
 * one of the static query methods when subscribed; that method emits one mapped result and then
 * completes. Several queries read the current organization id or user id from AccountManager when
 * they run, so their results depend on who is signed in at subscription time.
 */
package com.belrebex.qoffice.biz.meetingroom.local;

import com.annimon.stream.Optional;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.core.db.generator.BookMeetingRoomEntityDao;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.MeetingRoomEntityDao;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.mapper.RoomMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Local cache of rooms and bookings. Every method fetches BaseDaoSession from DbManager on each call.
 * When it is null, writes return without doing anything, and queries pass a RuntimeException to
 * the emitter.
 */
public class MeetingRoomDbStore {

    /**
     * insertOrReplace overwrites a row with the same key, so saving a room twice leaves one row
     * holding the later values.
     */
    public void saveRoom(final RoomVo roomVo) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomEntityDao()
                    .insertOrReplace(RoomMapper.INSTANCE.roomVo2Db(roomVo));
        }
    }

    /**
     * The whole list goes to the DAO in a single insertOrReplaceInTx call rather than one call per
     * room.
     */
    public void saveRooms(final List<RoomVo> rooms) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomEntityDao()
                    .insertOrReplaceInTx(RoomMapper.INSTANCE.roomVo2Db(rooms));
        }
    }

    /**
     * Saves the room, then only updates the times of a booking row already cached under the bid;
     * if no such row exists, the booking itself is not written, only its room.
     */
    public void saveMyBookRoom(final MyBookRoomVo myBookRoomVo) {
        saveRoom(myBookRoomVo.getRoom());
        updateBookTime(myBookRoomVo.getBid(),
                myBookRoomVo.getBeginTime(),
                myBookRoomVo.getEndTime());
    }

    /**
     * id is matched against Bid, not the entity's own Id, and only begin and end times change; a
     * miss writes nothing.
     */
    public void updateBookTime(final long id,
                               final long beginTime,
                               final long endTime) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            final BookMeetingRoomEntity book =
                    daoSession
                            .getBookMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.Bid.eq(id))
                            .unique();
            if (book != null) {
                book.setBeginTime(beginTime);
                book.setEndTime(endTime);
                daoSession.getBookMeetingRoomEntityDao().insertOrReplace(book);
            }
        }
    }

    /**
     * Each element goes through saveMyBookRoom on its own, so every room write and booking update
     * is a separate database call; an empty list does nothing.
     */
    public void saveMyBookRooms(final List<MyBookRoomVo> rooms) {
        for (final MyBookRoomVo vo : rooms) {
            saveMyBookRoom(vo);
        }
    }

    /**
     * roomId is used as the entity key; cached bookings that refer to this room are left in place.
     */
    public void deleteRoom(final long roomId) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomEntityDao().deleteByKey(roomId);
        }
    }

    /**
     * Removes every cached room whose OrgId equals buildingFlowId with one delete query, without
     * loading the rows first.
     */
    public void deleteRoomsOfBuilding(final long buildingFlowId) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomEntityDao()
                    .queryBuilder()
                    .where(MeetingRoomEntityDao.Properties.OrgId.eq(buildingFlowId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Nothing is read until subscription. The arguments are handed on as orgId, buildingFlowId,
     * floor, and RoomListOnSubscribe passes those to queryRooms as lastRoomId, orgId and limit.
     */
    public Observable<List<RoomVo>> loadRooms(final long buildingFlowId, final long orgId, final int floor) {
        return Observable.create(RoomListOnSubscribe.create(orgId, buildingFlowId, floor));
    }

    // 0 loads the first page; otherwise the page following the given room id
    static void queryRooms(final long lastRoomId, final long orgId, final int limit, final ObservableEmitter emitter) throws Exception {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            // Rows are sorted by Id descending and a later page takes only Ids below lastRoomId.
            // With limit 3 and cached Ids 9 to 1, the first page is 9, 8, 7; passing 7 next gives
            // 6, 5, 4.
            final List<MeetingRoomEntity> rooms = lastRoomId == 0L
                    ? daoSession
                            .getMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId))
                            .limit(limit)
                            .orderDesc(MeetingRoomEntityDao.Properties.Id)
                            .list()
                    : daoSession
                            .getMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                    MeetingRoomEntityDao.Properties.Id.lt(lastRoomId))
                            .limit(limit)
                            .orderDesc(MeetingRoomEntityDao.Properties.Id)
                            .list();
            // One list is emitted, then completion; a query with no matches still goes through
            // roomDb2Vo and is emitted.
            emitter.onNext(RoomMapper.INSTANCE.roomDb2Vo(rooms));
            emitter.onComplete();
        } else {
            // A missing session ends the stream with a message-less error before any value.
            emitter.onError(new RuntimeException());
        }
    }

    /**
     * Deferred through BookListOnSubscribe, which passes the three values through in the same
     * order on each subscription.
     */
    public Observable<List<BookRoomVo>> loadBookRooms(final long time, final long roomId, final long bookType) {
        return Observable.create(BookListOnSubscribe.create(time, roomId, bookType));
    }

    static void queryBookRooms(final long date, final long beginTime, final long endTime, final ObservableEmitter emitter)
            throws Exception {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            // A booking is kept when it ends at or after beginTime and begins at or before
            // endTime, with both bounds inclusive. A booking from 100 to 200 matches a window from
            // 200 to 300, because its end equals beginTime.
            final List<BookMeetingRoomEntity> books =
                    daoSession
                            .getBookMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.RoomId.eq(date),
                                    BookMeetingRoomEntityDao.Properties.EndTime.ge(beginTime),
                                    BookMeetingRoomEntityDao.Properties.BeginTime.le(endTime))
                            .list();
            emitter.onNext(RoomMapper.INSTANCE.bookDb2Vo(books));
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException());
        }
    }

    /**
     * A booking with the same key replaces the cached one.
     */
    public void saveBookRoom(final BookRoomVo roomVo) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession.getBookMeetingRoomEntityDao().insertOrReplace(RoomMapper.INSTANCE.bookVo2Db(roomVo));
        }
    }

    /**
     * Matched on Bid alone, with no organization filter; a miss leaves the table unchanged.
     */
    public void markPushed(final long bookId) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            final BookMeetingRoomEntity book =
                    daoSession
                            .getBookMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bookId))
                            .unique();
            if (book != null) {
                book.setIsPushed(true);
                daoSession.getBookMeetingRoomEntityDao().insertOrReplace(book);
            }
        }
    }

    /**
     * Sets the canceled flag instead of deleting, so the list queries in this class, which don't
     * filter on it, still return canceled bookings. Both Bid and OrgId must match, and the write
     * uses update, so it only changes the row just found.
     */
    public void cancelBookRoom(final long orgId, final long bookId) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            final BookMeetingRoomEntity old =
                    daoSession
                            .getBookMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bookId),
                                    BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId))
                            .unique();
            if (old != null) {
                old.setIsCanceled(true);
                daoSession.getBookMeetingRoomEntityDao().update(old);
            }
        }
    }

    /**
     * All bookings go to the DAO in one insertOrReplaceInTx call.
     */
    public void saveBookRooms(final List<BookRoomVo> roomVos) {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession
                    .getBookMeetingRoomEntityDao()
                    .insertOrReplaceInTx(RoomMapper.INSTANCE.bookVo2Db(roomVos));
        }
    }

    /**
     * Deletes every cached booking of the current organization for all users, not only the
     * signed-in user's.
     */
    public void clearMyBookRooms() {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            daoSession.getBookMeetingRoomEntityDao()
                    .queryBuilder()
                    .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deferred through BookDetailOnSubscribe; when a session exists, the stream emits exactly one
     * Optional, which is empty when the booking or its room isn't cached.
     */
    public Observable<Optional<MyBookRoomVo>> loadMyBookRoom(final long id) {
        return Observable.create(
                BookDetailOnSubscribe.create(id));
    }

    /**
     * The lookup uses the current organization from AccountManager, not a passed-in org. A miss
     * passes Optional.ofNullable(null) to the emitter instead of an exception.
     */
    static void queryMyBookRoom(final long bookId, final ObservableEmitter emitter) throws Exception {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            final BookMeetingRoomEntity book =
                    daoSession
                            .getBookMeetingRoomEntityDao()
                            .queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bookId),
                                    BookMeetingRoomEntityDao.Properties.OrgId.eq(
                                            AccountManager.getInstance().getCurrentOrgId()))
                            .unique();
            // A found row is mapped and then handed to BookToMyBookFunction. That function can
            // still yield Optional.ofNullable(null) when the room isn't cached.
            if (book != null) {
                // The session fetched above goes into BookToMyBookFunction, so the room lookup
                // shares it.
                emitter.onNext(Optional.ofNullable(RoomMapper.INSTANCE.bookDb2Vo(book))
                        .flatMap(BookToMyBookFunction.create(daoSession)));
            } else {
                emitter.onNext(Optional.ofNullable(null));
            }
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException());
        }
    }

    // pairs the booking with its cached room of the current organization
    static Optional toMyBookRoom(final BaseDaoSession daoSession, final BookRoomVo bookRoomVo) {
        // Relies on a non-null daoSession; queryMyBookRoom, the caller here, has already checked
        // it. The room must match both the booking's roomId and the organization that is current
        // at call time.
        final MeetingRoomEntity room =
                daoSession
                        .getMeetingRoomEntityDao()
                        .queryBuilder()
                        .where(MeetingRoomEntityDao.Properties.Id.eq(bookRoomVo.getRoomId()),
                                MeetingRoomEntityDao.Properties.OrgId.eq(
                                        AccountManager.getInstance().getCurrentOrgId()))
                        .unique();
        // A booking whose room isn't cached in the current organization gives Optional.ofNullable(null) rather
        // than a MyBookRoomVo without a room.
        return room != null
                ? Optional.ofNullable(new MyBookRoomVo(bookRoomVo, RoomMapper.INSTANCE.roomDb2Vo(room)))
                : Optional.ofNullable(null);
    }

    /**
     * Deferred through MyBookListOnSubscribe; userId, flowId and type are passed on in that order
     * and become lastBookId, orgId and limit in queryMyBookRooms.
     */
    public Observable<List<BookRoomVo>> loadMyBookRooms(final long flowId, final long userId, final int type) {
        return Observable.create(MyBookListOnSubscribe.create(userId, flowId, type));
    }

    // 0 loads the first page of the user's bookings; otherwise the page following the given booking
    static void queryMyBookRooms(final long lastBookId, final long orgId, final int limit, final ObservableEmitter emitter)
            throws Exception {
        final BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            final List<BookMeetingRoomEntity> books;
            if (lastBookId == 0L) {
                // Every page filters on orgId and also on the signed-in user's id.
                books = daoSession
                        .getBookMeetingRoomEntityDao()
                        .queryBuilder()
                        .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                BookMeetingRoomEntityDao.Properties.Uid.eq(
                                        AccountManager.getInstance().getUid()))
                        .limit(limit)
                        .list();
            } else {
                // The cursor row is found by Bid in the current organization, and its entity Id,
                // not its Bid, bounds the next page. With lastBookId 42 stored under Id 7 and
                // limit 5, the page holds up to 5 of the user's rows with Id greater than 7.
                final BookMeetingRoomEntity lastBook =
                        daoSession
                                .getBookMeetingRoomEntityDao()
                                .queryBuilder()
                                .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(
                                        AccountManager.getInstance().getCurrentOrgId()),
                                        BookMeetingRoomEntityDao.Properties.Bid.eq(lastBookId))
                                .unique();
                // If no row matches lastBookId, books is null, and that null is what reaches
                // bookDb2Vo.
                books = lastBook != null
                        ? daoSession
                                .getBookMeetingRoomEntityDao()
                                .queryBuilder()
                                .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                        BookMeetingRoomEntityDao.Properties.Uid.eq(
                                                AccountManager.getInstance().getUid()),
                                        BookMeetingRoomEntityDao.Properties.Id.gt(lastBook.getId()))
                                .limit(limit)
                                .list()
                        : null;
            }
            emitter.onNext(RoomMapper.INSTANCE.bookDb2Vo(books));
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException());
        }
    }
}
