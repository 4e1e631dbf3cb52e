/*
 * Defers searching rooms for a time window until something subscribes, forwarding the organization
 * id and the window bounds to MeetingRoomRepository.doSelectMeetingRoom. That method emits one
 * ChooseRoomVo grouping the user's bookings with the free and clashing rooms, and each subscriber
 * starts its own search.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SelectRoomSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long startTime;
    private final long endTime;

    private SelectRoomSource(MeetingRoomRepository repository, long orgId, long startTime, long endTime) {
        this.repository = repository;
        this.orgId = orgId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static ObservableOnSubscribe create(MeetingRoomRepository repository, long orgId, long startTime, long endTime) {
        return new SelectRoomSource(repository, orgId, startTime, endTime);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doSelectMeetingRoom(orgId, startTime, endTime, emitter);
    }
}
