/*
 * Defers deleting a meeting room until something subscribes, passing the organization id, room id
 * and Completable emitter to MeetingRoomRepository.doDeleteMeetingRoom. That method removes the
 * room on the server first and from the local cache second, then completes.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class DeleteMeetingRoomSource implements CompletableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long roomId;

    private DeleteMeetingRoomSource(MeetingRoomRepository repository, long orgId, long roomId) {
        this.repository = repository;
        this.orgId = orgId;
        this.roomId = roomId;
    }

    public static CompletableOnSubscribe create(MeetingRoomRepository repository, long orgId, long roomId) {
        return new DeleteMeetingRoomSource(repository, orgId, roomId);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        repository.doDeleteMeetingRoom(orgId, roomId, emitter);
    }
}
