/*
 * Defers a paged read of cached rooms until subscription by calling MeetingRoomDbStore.queryRooms
 * with the stored values on every subscribe.
 */
package com.belrebex.qoffice.biz.meetingroom.local;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RoomListOnSubscribe implements ObservableOnSubscribe {
    /**
     * firstId, secondId and limit arrive at queryRooms as lastRoomId, orgId and limit
     * respectively, so their order here matters.
     */
    private final long firstId;
    private final long secondId;
    private final int limit;

    private RoomListOnSubscribe(final long firstId, final long secondId, final int limit) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.limit = limit;
    }

    static ObservableOnSubscribe create(final long firstId, final long secondId,
                                                final int limit) {
        return new RoomListOnSubscribe(firstId, secondId, limit);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        MeetingRoomDbStore.queryRooms(firstId, secondId, limit, emitter);
    }

}
