package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.d_2;

/**
 * Forwards each emitter to CreateOrEditMeetPresenter.subscribeInvite together with the invite
 * captured at creation.
 */
final class SubscribeInviteAction implements d_2 {
    private final MeetInviteVo invite;
    
    private SubscribeInviteAction(MeetInviteVo invite) {
        this.invite = invite;
    }
    
    public static d_2 create(MeetInviteVo invite) {
        return new SubscribeInviteAction(invite);
    }
    
    @Override
    public void subscribe(io.reactivex.b_2 emitter) {
        CreateOrEditMeetPresenter.subscribeInvite(invite, emitter);
    }
}
