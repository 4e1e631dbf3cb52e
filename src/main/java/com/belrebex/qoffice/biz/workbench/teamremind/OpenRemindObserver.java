/*
 * Completion handler for the open request of one remind. On success it sets the remind's
 * personal-remind flag in place, so later reads of the same object see the change, then hides
 * loading and notifies the view. Errors go to ErrorHandler, and handleFailure hides loading and
 * shows the description.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

class OpenRemindObserver extends io.reactivex.observers.DisposableCompletableObserver {

    final TeamRemindPresenter presenter;
    final TeamRemindVo remindVo;

    OpenRemindObserver(TeamRemindPresenter presenter, TeamRemindVo remindVo) {
        this.presenter = presenter;
        this.remindVo = remindVo;
    }

    @Override
    public void onComplete() {
        remindVo.setPersonRemind(true);
        presenter.view.hideLoading();
        presenter.view.onOpenRemindSuccess();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e,
                OpenRemindFailureCallback.create(this));
    }

    final void handleFailure(Integer code, String desc) {
        presenter.view.hideLoading();
        presenter.view.showError(desc);
    }
}
