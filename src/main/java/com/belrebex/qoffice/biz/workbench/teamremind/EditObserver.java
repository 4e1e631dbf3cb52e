/*
 * Receives the completion of saving an edited reminder: onComplete ends the edit screen and mails
 * members about the change using both reminders, while onError goes through ErrorHandler and
 * EditErrorAdapter back to handleFailure.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

class EditObserver extends io.reactivex.observers.DisposableCompletableObserver {

    final TeamRemindPresenter presenter;
    final TeamRemindVo oldRemindVo;
    final TeamRemindVo newRemindVo;

    EditObserver(TeamRemindPresenter presenter, TeamRemindVo oldRemindVo, TeamRemindVo newRemindVo) {
        this.presenter = presenter;
        this.oldRemindVo = oldRemindVo;
        this.newRemindVo = newRemindVo;
    }

    @Override
    public void onComplete() {
        presenter.editView.hideLoading();
        presenter.editView.finishEdit();
        // A non-null new reminder selects the change branch of sendMailNotification, which mails
        // only when isChanged reports a difference.
        presenter.sendMailNotification(oldRemindVo, newRemindVo);
    }

    @Override
    public void onError(Throwable t) {
        ErrorHandler.handleError(t, EditErrorAdapter.create(this));
    }

    final void handleFailure(Integer code, String message) {
        if (presenter.editView != null) {
            presenter.editView.hideLoading();
            presenter.editView.showError(message);
        }
    }
}
