/*
 * Defers asking an administrator to add a room until something subscribes. It forwards the
 * organization id and the Completable emitter to MeetingRoomRepository.doNoticeAdmin2AddRoom, and
 * each subscription sends another request.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class NoticeAdmin2AddRoomSource implements CompletableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;

    private NoticeAdmin2AddRoomSource(MeetingRoomRepository repository, long orgId) {
        this.repository = repository;
        this.orgId = orgId;
    }

    public static CompletableOnSubscribe create(MeetingRoomRepository repository, long orgId) {
        return new NoticeAdmin2AddRoomSource(repository, orgId);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        repository.doNoticeAdmin2AddRoom(orgId, emitter);
    }
}
