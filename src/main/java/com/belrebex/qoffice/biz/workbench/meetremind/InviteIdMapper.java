/*
 * RxJava mapping function that turns each emitted room id into the value
 * CreateOrEditMeetPresenter.applyMeetingRoomId returns for the invite captured at creation.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.functions.Function;

final class InviteIdMapper implements Function {
    private final MeetInviteVo invite;
    
    private InviteIdMapper(MeetInviteVo invite) {
        this.invite = invite;
    }
    
    public static Function create(MeetInviteVo invite) {
        return new InviteIdMapper(invite);
    }
    
    @Override
    public Object apply(Object id) throws Exception {
        // The upstream item is cast to Long, so any other item type ends the stream with a
        // ClassCastException.
        return CreateOrEditMeetPresenter.applyMeetingRoomId(invite, (Long) id);
    }
}
