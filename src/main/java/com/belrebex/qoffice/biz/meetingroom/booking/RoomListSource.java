/*
 * Defers loading a page of meeting rooms until something subscribes. getRoomList stores its
 * beginId in the roomId field and its page size in offset, and subscribe passes them on in that
 * order as beginId and size for doGetRoomList. A roomId of 0 therefore asks for the first page.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RoomListSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long roomId;
    private final int offset;

    private RoomListSource(MeetingRoomRepository repository, long orgId, long roomId, int offset) {
        this.repository = repository;
        this.orgId = orgId;
        this.roomId = roomId;
        this.offset = offset;
    }

    public static ObservableOnSubscribe create(MeetingRoomRepository repository, long orgId, long roomId, int offset) {
        return new RoomListSource(repository, orgId, roomId, offset);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doGetRoomList(orgId, roomId, offset, emitter);
    }
}
