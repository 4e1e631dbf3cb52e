/*
 * Defers fetching the detail of one booking until something subscribes, passing the stored
 * organization and booking ids and the emitter to MeetingRoomRepository.doGetBookingDetail. That
 * method emits the booking paired with its room, and each subscription makes its own server
 * request.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class BookingDetailSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long bookingId;

    private BookingDetailSource(MeetingRoomRepository repository, long orgId, long bookingId) {
        this.repository = repository;
        this.orgId = orgId;
        this.bookingId = bookingId;
    }

    public static ObservableOnSubscribe create(MeetingRoomRepository repository, long orgId, long bookingId) {
        return new BookingDetailSource(repository, orgId, bookingId);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doGetBookingDetail(orgId, bookingId, emitter);
    }
}
