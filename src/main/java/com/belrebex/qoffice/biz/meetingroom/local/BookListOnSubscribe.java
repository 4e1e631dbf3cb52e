/*
 * Adapts MeetingRoomDbStore.queryBookRooms to Observable.create, so cached bookings are read only
 * when something subscribes, and read again on every new subscription.
 */
package com.belrebex.qoffice.biz.meetingroom.local;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class BookListOnSubscribe implements ObservableOnSubscribe {
    /**
     * The three values reach queryBookRooms in constructor order, as its date, beginTime and
     * endTime arguments.
     */
    private final long firstId;
    private final long secondId;
    private final long thirdId;

    private BookListOnSubscribe(final long firstId, final long secondId, final long thirdId) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
    }

    static ObservableOnSubscribe create(final long firstId, final long secondId,
                                                final long thirdId) {
        return new BookListOnSubscribe(firstId, secondId, thirdId);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        MeetingRoomDbStore.queryBookRooms(firstId, secondId, thirdId, emitter);
    }

}
