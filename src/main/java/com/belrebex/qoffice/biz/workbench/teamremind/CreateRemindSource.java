package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.d_2;

/**
 * Defers the recipient lookup until subscription, running createInBackground with the emitter it
 * receives. That method always completes the emitter.
 */
final class CreateRemindSource implements d_2 {

    private final TeamRemindPresenter presenter;
    private final TeamRemindVo remind;

    private CreateRemindSource(TeamRemindPresenter presenter, TeamRemindVo remind) {
        this.presenter = presenter;
        this.remind = remind;
    }

    public static d_2 create(TeamRemindPresenter presenter, TeamRemindVo remind) {
        return new CreateRemindSource(presenter, remind);
    }

    @Override
    public void subscribe(io.reactivex.b_2 emitter) throws Exception {
        presenter.createInBackground(remind, emitter);
    }
}
