package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.d_2;

/**
 * Subscription source for an edit. remind is the existing reminder and otherRemind the edited one,
 * and they are passed to editInBackground in that order.
 */
final class EditRemindSource implements d_2 {

    private final TeamRemindPresenter presenter;
    private final TeamRemindVo remind;
    private final TeamRemindVo otherRemind;

    private EditRemindSource(TeamRemindPresenter presenter, TeamRemindVo remind, 
            TeamRemindVo otherRemind) {
        this.presenter = presenter;
        this.remind = remind;
        this.otherRemind = otherRemind;
    }

    public static d_2 create(TeamRemindPresenter presenter, TeamRemindVo remind, 
            TeamRemindVo otherRemind) {
        return new EditRemindSource(presenter, remind, otherRemind);
    }

    @Override
    public void subscribe(io.reactivex.b_2 emitter) throws Exception {
        presenter.editInBackground(remind, otherRemind, emitter);
    }
}
