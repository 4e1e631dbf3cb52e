/*
 * Completable source for creating a reminder: on subscribe it hands the emitter to the presenter's
 * createInBackground, which fills the mail-recipient cache when push mail is on and completes the
 * emitter even if that lookup throws.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.CompletableOnSubscribe;

final class CreateRemindSource implements CompletableOnSubscribe {

    private final TeamRemindPresenter presenter;
    private final TeamRemindVo remind;

    private CreateRemindSource(TeamRemindPresenter presenter, TeamRemindVo remind) {
        this.presenter = presenter;
        this.remind = remind;
    }

    public static CompletableOnSubscribe create(TeamRemindPresenter presenter, TeamRemindVo remind) {
        return new CreateRemindSource(presenter, remind);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        presenter.createInBackground(remind, emitter);
    }
}
