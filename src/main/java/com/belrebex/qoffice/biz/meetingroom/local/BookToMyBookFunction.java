/*
 * Wraps MeetingRoomDbStore.toMyBookRoom as a stream Function so queryMyBookRoom can flatMap an
 * Optional booking into an Optional booking paired with its room, reusing the session that query
 * already fetched.
 */
package com.belrebex.qoffice.biz.meetingroom.local;

import com.annimon.stream.function.Function;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

final class BookToMyBookFunction implements Function {
    private final BaseDaoSession daoSession;

    private BookToMyBookFunction(final BaseDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    static Function create(final BaseDaoSession daoSession) {
        return new BookToMyBookFunction(daoSession);
    }

    @Override
    public Object apply(final Object o) {
        // The input must be a BookRoomVo; any other type throws ClassCastException here.
        return MeetingRoomDbStore.toMyBookRoom(daoSession, (BookRoomVo) o);
    }
}
