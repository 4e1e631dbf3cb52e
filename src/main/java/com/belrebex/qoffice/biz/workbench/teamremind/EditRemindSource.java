/*
 * Completable source for editing a reminder: on subscribe it hands both reminders and the emitter
 * to the presenter's editInBackground, which, when the old reminder has push mail on, resolves
 * addresses for the old and new members together, then completes the emitter even if that lookup
 * throws.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.CompletableOnSubscribe;

final class EditRemindSource implements CompletableOnSubscribe {

    private final TeamRemindPresenter presenter;
    private final TeamRemindVo remind;
    private final TeamRemindVo otherRemind;

    private EditRemindSource(TeamRemindPresenter presenter, TeamRemindVo remind, 
            TeamRemindVo otherRemind) {
        this.presenter = presenter;
        this.remind = remind;
        this.otherRemind = otherRemind;
    }

    public static CompletableOnSubscribe create(TeamRemindPresenter presenter, TeamRemindVo remind, 
            TeamRemindVo otherRemind) {
        return new EditRemindSource(presenter, remind, otherRemind);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        presenter.editInBackground(remind, otherRemind, emitter);
    }
}
