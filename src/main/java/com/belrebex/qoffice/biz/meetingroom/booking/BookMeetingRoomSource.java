/*
 * Defers a booking request until something subscribes. The stored organization id and booking go,
 * with the subscriber's emitter, to MeetingRoomRepository.doBookMeetingRoom, which emits the
 * booking id the server assigns. The call sits inside subscribe, so each new subscriber sends
 * another booking request.
 */
package com.belrebex.qoffice.biz.meetingroom.booking;

import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class BookMeetingRoomSource implements ObservableOnSubscribe {
    private final MeetingRoomRepository repository;
    private final long orgId;
    private final BookRoomVo booking;

    private BookMeetingRoomSource(MeetingRoomRepository repository, long orgId, BookRoomVo booking) {
        this.repository = repository;
        this.orgId = orgId;
        this.booking = booking;
    }

    public static ObservableOnSubscribe create(MeetingRoomRepository repository, long orgId, BookRoomVo booking) {
        return new BookMeetingRoomSource(repository, orgId, booking);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        repository.doBookMeetingRoom(orgId, booking, emitter);
    }
}
