/*
 * Defers a paged read of the signed-in user's cached bookings until subscription by calling
 * MeetingRoomDbStore.queryMyBookRooms with the stored values on each subscribe.
 */
package com.belrebex.qoffice.biz.meetingroom.local;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class MyBookListOnSubscribe implements ObservableOnSubscribe {
    /**
     * firstId, secondId and limit arrive at queryMyBookRooms as lastBookId, orgId and limit
     * respectively, so their order here matters.
     */
    private final long firstId;
    private final long secondId;
    private final int limit;

    private MyBookListOnSubscribe(final long firstId, final long secondId, final int limit) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.limit = limit;
    }

    static ObservableOnSubscribe create(final long firstId, final long secondId,
                                                final int limit) {
        return new MyBookListOnSubscribe(firstId, secondId, limit);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        MeetingRoomDbStore.queryMyBookRooms(firstId, secondId, limit, emitter);
    }
}
