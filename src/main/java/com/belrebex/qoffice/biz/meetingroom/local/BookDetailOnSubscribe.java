/*
 * Defers a single-booking lookup until subscription: each subscribe runs
 * MeetingRoomDbStore.queryMyBookRoom with the stored id, which emits one Optional and completes,
 * or errors without a session.
 */
package com.belrebex.qoffice.biz.meetingroom.local;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class BookDetailOnSubscribe implements ObservableOnSubscribe {
    private final long bookId;

    private BookDetailOnSubscribe(final long bookId) {
        this.bookId = bookId;
    }

    static ObservableOnSubscribe create(final long bookId) {
        return new BookDetailOnSubscribe(bookId);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        MeetingRoomDbStore.queryMyBookRoom(bookId, emitter);
    }
}
