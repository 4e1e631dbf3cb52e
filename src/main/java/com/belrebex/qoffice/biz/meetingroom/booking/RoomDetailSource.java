/*
 * Defers loading one room's bookings for a time window until something subscribes. The fields keep
 * the organization and room ids and the window bounds, and getRoomDetail's beginTime arrives here
 * as startTime. subscribe forwards all of them to MeetingRoomRepository.doGetRoomDetail, which
 * caches the bookings and emits them as one list.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RoomDetailSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long roomId;
    private final long startTime;
    private final long endTime;

    private RoomDetailSource(MeetingRoomRepository repository, long orgId, long roomId, long startTime, long endTime) {
        this.repository = repository;
        this.orgId = orgId;
        this.roomId = roomId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static ObservableOnSubscribe create(MeetingRoomRepository repository, long orgId, long roomId, long startTime, long endTime) {
        return new RoomDetailSource(repository, orgId, roomId, startTime, endTime);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doGetRoomDetail(orgId, roomId, startTime, endTime, emitter);
    }
}
