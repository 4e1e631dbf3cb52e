/*
 * Wraps a deferred step as an RxJava Action, so that a booked room is written into a meeting
 * invite only when the chain holding this Action runs it. The invite and booking passed to create
 * stay fixed for every run.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.functions.Action;

/**
 * Holds the invite and room captured at creation and, when run, saves them through
 * CreateOrEditMeetPresenter.setMeetingRoomFromBooking.
 */
final class BookRoomAction implements Action {
    private final MeetInviteVo invite;
    private final MyBookRoomVo bookRoom;
    
    private BookRoomAction(MeetInviteVo invite, MyBookRoomVo bookRoom) {
        this.invite = invite;
        this.bookRoom = bookRoom;
    }
    
    /**
     * Returns the Action type so callers depend only on the interface; each call builds a separate
     * instance with no shared state.
     */
    public static Action create(MeetInviteVo invite, MyBookRoomVo bookRoom) {
        return new BookRoomAction(invite, bookRoom);
    }
    
    @Override
    public void run() throws Exception {
        CreateOrEditMeetPresenter.setMeetingRoomFromBooking(invite, bookRoom);
    }
}
