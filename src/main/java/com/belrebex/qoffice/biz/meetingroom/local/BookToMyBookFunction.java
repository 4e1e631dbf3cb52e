package com.belrebex.qoffice.biz.meetingroom.local;

import com.a.a.a.b_2;
import com.belrebex.core.db.generator.DaoSession2;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

/**
 * Maps a BookRoomVo through toMyBookRoom using the session captured at creation. Any other input
 * type fails at the cast.
 */
final class BookToMyBookFunction implements b_2 {
    private final DaoSession2 daoSession;

    private BookToMyBookFunction(final DaoSession2 daoSession) {
        this.daoSession = daoSession;
    }

    static b_2 create(final DaoSession2 daoSession) {
        return new BookToMyBookFunction(daoSession);
    }

    @Override
    public Object apply(final Object o) {
        return MeetingRoomDbStore.toMyBookRoom(daoSession, (BookRoomVo) o);
    }
}
