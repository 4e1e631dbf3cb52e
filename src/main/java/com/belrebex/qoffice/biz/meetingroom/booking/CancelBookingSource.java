/*
 * Defers cancelling a booking until the Completable is subscribed. The stored organization and
 * booking ids go with the emitter to MeetingRoomRepository.doCancelBooking. That method completes
 * once the server accepts and the cache is updated, and signals an error otherwise.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class CancelBookingSource implements CompletableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long bookingId;

    private CancelBookingSource(MeetingRoomRepository repository, long orgId, long bookingId) {
        this.repository = repository;
        this.orgId = orgId;
        this.bookingId = bookingId;
    }

    public static CompletableOnSubscribe create(MeetingRoomRepository repository, long orgId, long bookingId) {
        return new CancelBookingSource(repository, orgId, bookingId);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        repository.doCancelBooking(orgId, bookingId, emitter);
    }
}
