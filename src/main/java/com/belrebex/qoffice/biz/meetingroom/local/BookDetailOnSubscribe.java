package com.belrebex.qoffice.biz.meetingroom.local;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Runs queryMyBookRoom for the stored bookId on each subscribe. The organization is read at that
 * moment, not at creation.
 */
final class BookDetailOnSubscribe implements q {
    private final long bookId;

    private BookDetailOnSubscribe(final long bookId) {
        this.bookId = bookId;
    }

    static q create(final long bookId) {
        return new BookDetailOnSubscribe(bookId);
    }

    @Override
    public void subscribe(final p emitter) throws Exception {
        MeetingRoomDbStore.queryMyBookRoom(bookId, emitter);
    }
}
