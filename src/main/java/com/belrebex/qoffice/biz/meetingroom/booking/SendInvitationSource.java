/*
 * Defers sending invitations for a booking until something subscribes. The stored organization and
 * booking ids go with the Completable emitter to MeetingRoomRepository.doSendInvitation, which
 * marks the booking in the cache once the server accepts and then completes.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class SendInvitationSource implements CompletableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long bookingId;

    private SendInvitationSource(MeetingRoomRepository repository, long orgId, long bookingId) {
        this.repository = repository;
        this.orgId = orgId;
        this.bookingId = bookingId;
    }

    public static CompletableOnSubscribe create(MeetingRoomRepository repository, long orgId, long bookingId) {
        return new SendInvitationSource(repository, orgId, bookingId);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        repository.doSendInvitation(orgId, bookingId, emitter);
    }
}
