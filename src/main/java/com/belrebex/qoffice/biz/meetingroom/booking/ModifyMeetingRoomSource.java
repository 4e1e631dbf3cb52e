/*
 * Defers updating a meeting room until something subscribes. It keeps the organization id and the
 * edited RoomVo and calls MeetingRoomRepository.doModifyMeetingRoom with the Completable emitter.
 * The room's own id picks the room to change, and the cache is overwritten only after the server
 * accepts.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class ModifyMeetingRoomSource implements CompletableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final RoomVo room;

    private ModifyMeetingRoomSource(MeetingRoomRepository repository, long orgId, RoomVo room) {
        this.repository = repository;
        this.orgId = orgId;
        this.room = room;
    }

    public static CompletableOnSubscribe create(MeetingRoomRepository repository, long orgId, RoomVo room) {
        return new ModifyMeetingRoomSource(repository, orgId, room);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        repository.doModifyMeetingRoom(orgId, room, emitter);
    }
}
