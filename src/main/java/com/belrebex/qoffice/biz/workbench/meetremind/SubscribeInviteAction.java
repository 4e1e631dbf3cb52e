/*
 * Supplies the body of a Completable.create. Nothing runs until something subscribes, and each
 * subscription makes its own call, which must signal onComplete or onError on the emitter it
 * receives.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.CompletableOnSubscribe;

/**
 * Forwards each emitter to CreateOrEditMeetPresenter.clearMeetingRoom together with the invite
 * captured at creation.
 */
final class SubscribeInviteAction implements CompletableOnSubscribe {
    private final MeetInviteVo invite;
    
    private SubscribeInviteAction(MeetInviteVo invite) {
        this.invite = invite;
    }
    
    public static CompletableOnSubscribe create(MeetInviteVo invite) {
        return new SubscribeInviteAction(invite);
    }
    
    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        // RxJava catches an exception thrown here and delivers it to the subscriber as an error
        // instead of letting it escape subscribe.
        CreateOrEditMeetPresenter.clearMeetingRoom(invite, emitter);
    }
}
