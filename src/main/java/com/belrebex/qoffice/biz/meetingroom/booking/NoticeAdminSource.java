/*
 * Defers sending a message to the organization's administrator until something subscribes. The
 * stored organization id and message go with the Completable emitter to
 * MeetingRoomRepository.doNoticeAdmin, which completes on a result code of 0 and signals an error
 * otherwise.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class NoticeAdminSource implements CompletableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final String message;

    private NoticeAdminSource(MeetingRoomRepository repository, long orgId, String message) {
        this.repository = repository;
        this.orgId = orgId;
        this.message = message;
    }

    public static CompletableOnSubscribe create(MeetingRoomRepository repository, long orgId, String message) {
        return new NoticeAdminSource(repository, orgId, message);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        repository.doNoticeAdmin(orgId, message, emitter);
    }
}
