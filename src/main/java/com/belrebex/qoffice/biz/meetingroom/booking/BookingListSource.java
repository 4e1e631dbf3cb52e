/*
 * Defers loading a page of bookings until something subscribes, forwarding the stored values to
 * MeetingRoomRepository.doGetBookingList. getBookingList puts its beginId in the roomId slot and
 * the page size in the offset slot, so these fields reach doGetBookingList as beginId and size.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class BookingListSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final long roomId;
    private final int offset;

    private BookingListSource(MeetingRoomRepository repository, long orgId, long roomId, int offset) {
        this.repository = repository;
        this.orgId = orgId;
        this.roomId = roomId;
        this.offset = offset;
    }

    public static ObservableOnSubscribe create(MeetingRoomRepository repository, long orgId, long roomId, int offset) {
        return new BookingListSource(repository, orgId, roomId, offset);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doGetBookingList(orgId, roomId, offset, emitter);
    }
}
