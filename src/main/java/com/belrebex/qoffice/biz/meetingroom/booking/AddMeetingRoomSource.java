/*
 * Defers adding a meeting room until something subscribes. It stores the room and the organization
 * id. For each subscriber it passes them, with that subscriber's emitter, to
 * MeetingRoomRepository.doAddMeetingRoom, which emits the new room id or an error.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AddMeetingRoomSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final RoomVo room;
    private final long orgId;

    private AddMeetingRoomSource(MeetingRoomRepository repository, RoomVo room, long orgId) {
        this.repository = repository;
        this.room = room;
        this.orgId = orgId;
    }

    /**
     * Takes room before orgId, the reverse of the parameter order of addMeetingRoom.
     */
    public static ObservableOnSubscribe create(MeetingRoomRepository repository, RoomVo room, long orgId) {
        return new AddMeetingRoomSource(repository, room, orgId);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doAddMeetingRoom(room, orgId, emitter);
    }
}
