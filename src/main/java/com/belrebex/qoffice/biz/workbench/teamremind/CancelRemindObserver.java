/*
 * Reacts to the end of a cancel request for one remind. On completion it sets the shared remind's
 * status in place, hides loading, tells the view, and only then has the presenter send the cancel
 * mail. On error it passes the throwable to ErrorHandler with a callback built from this observer,
 * and handleFailure hides loading and shows the given description.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

/**
 * Marks the remind as cancelled, notifies the view and sends the cancel mail.
 */
class CancelRemindObserver extends io.reactivex.observers.DisposableCompletableObserver {

    final TeamRemindPresenter presenter;
    final TeamRemindVo remindVo;

    CancelRemindObserver(TeamRemindPresenter presenter, TeamRemindVo remindVo) {
        this.presenter = presenter;
        this.remindVo = remindVo;
    }

    @Override
    public void onComplete() {
        remindVo.setStatus(2);
        presenter.view.hideLoading();
        presenter.view.onCancelSuccess();
        presenter.sendCancelMail(remindVo);
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e,
                CancelRemindFailureCallback.create(this));
    }

    final void handleFailure(Integer code, String desc) {
        presenter.view.hideLoading();
        presenter.view.showError(desc);
    }
}
