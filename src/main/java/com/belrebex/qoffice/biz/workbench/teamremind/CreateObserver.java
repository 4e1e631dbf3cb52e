/*
 * Receives the result of saving a new reminder: onNext takes the new id, stores it on the
 * reminder, ends the create screen and mails members, while onError goes through ErrorHandler and
 * CreateErrorAdapter back to handleFailure.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

class CreateObserver extends io.reactivex.observers.DisposableObserver {

    final TeamRemindPresenter presenter;
    final TeamRemindVo remindVo;

    CreateObserver(TeamRemindPresenter presenter, TeamRemindVo remindVo) {
        this.presenter = presenter;
        this.remindVo = remindVo;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(Object remindId) {
        // The id arrives as Object and is cast to Long, so the save stream must emit a Long.
        modifyRemind((Long) remindId);
    }

    public void modifyRemind(Long remindId) {
        remindVo.setRemindId(remindId);
        presenter.editView.hideLoading();
        presenter.editView.finishCreate(remindId);
        // A null second reminder selects the create branch of sendMailNotification.
        presenter.sendMailNotification(remindVo, null);
    }

    @Override
    public void onError(Throwable t) {
        ErrorHandler.handleError(t, CreateErrorAdapter.create(this));
    }

    final void handleFailure(Integer code, String message) {
        if (presenter.editView != null) {
            presenter.editView.hideLoading();
            presenter.editView.showError(message);
        }
    }
}
