/*
 * Holds the room choice, invite, list and message known when a room booking is attempted. When
 * ErrorHandler reports a result, it hands all four, together with the reported code and message,
 * to CreateOrEditMeetPresenter$3.handleBookError.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import java.util.List;

final class RoomSaveConsumer implements ErrorHandler.ResultCallback {
    private final CreateOrEditMeetPresenter$3 helper;
    private final RoomChoiceVo room;
    private final MeetInviteVo invite;
    /**
     * Raw List with no element type; it is passed through unchanged and never read here.
     */
    private final List list;
    private final String message;
    
    private RoomSaveConsumer(CreateOrEditMeetPresenter$3 helper, RoomChoiceVo room, MeetInviteVo invite, List list, String message) {
        this.helper = helper;
        this.room = room;
        this.invite = invite;
        this.list = list;
        this.message = message;
    }
    
    public static ErrorHandler.ResultCallback create(CreateOrEditMeetPresenter$3 helper, RoomChoiceVo room, MeetInviteVo invite, List list, String message) {
        return new RoomSaveConsumer(helper, room, invite, list, message);
    }
    
    @Override
    public void accept(Object code, Object msg) {
        // The captured values come first, then the code cast to Integer and the message cast to
        // String; other types fail with ClassCastException.
        helper.handleBookError(room, invite, list, message, (Integer) code, (String) msg);
    }
}
