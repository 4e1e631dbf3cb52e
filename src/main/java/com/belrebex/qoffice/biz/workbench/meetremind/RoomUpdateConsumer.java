/*
 * Holds a room choice and two invites, invite and originalInvite. When ErrorHandler reports a
 * result, it passes all three, together with the reported code and message, to
 * CreateOrEditMeetPresenter$5.handleEditBookError.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

final class RoomUpdateConsumer implements ErrorHandler.ResultCallback {
    private final CreateOrEditMeetPresenter$5 helper;
    private final RoomChoiceVo room;
    private final MeetInviteVo invite;
    /**
     * Kept separate from invite so the handler receives both objects exactly as they were given to
     * create.
     */
    private final MeetInviteVo originalInvite;
    
    private RoomUpdateConsumer(CreateOrEditMeetPresenter$5 helper, RoomChoiceVo room, MeetInviteVo invite, MeetInviteVo originalInvite) {
        this.helper = helper;
        this.room = room;
        this.invite = invite;
        this.originalInvite = originalInvite;
    }
    
    public static ErrorHandler.ResultCallback create(CreateOrEditMeetPresenter$5 helper, RoomChoiceVo room, MeetInviteVo invite, MeetInviteVo originalInvite) {
        return new RoomUpdateConsumer(helper, room, invite, originalInvite);
    }
    
    @Override
    public void accept(Object code, Object msg) {
        // The code is cast to Integer and the message to String, so ErrorHandler must supply those
        // types or this call throws ClassCastException.
        helper.handleEditBookError(room, invite, originalInvite, (Integer) code, (String) msg);
    }
}
