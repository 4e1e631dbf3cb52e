/*
 * Passes a loaded remind detail to the presenter's view. Each onNext item hides loading and
 * reaches onGetDetailSuccess. Errors go to ErrorHandler with an adapter built from this observer,
 * and handleFailure hides loading and shows the description.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

class DetailObserver extends io.reactivex.observers.DisposableObserver {

    final TeamRemindPresenter presenter;

    DetailObserver(TeamRemindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        // The item must be a TeamRemindVo; any other type throws ClassCastException here, before
        // the view is touched.
        onDetailLoaded((TeamRemindVo) o);
    }

    public void onDetailLoaded(TeamRemindVo remindVo) {
        presenter.view.hideLoading();
        presenter.view.onGetDetailSuccess(remindVo);
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e,
                ErrorCallbackAdapter.create(this));
    }

    @Override
    public void onComplete() {
        // no-op
    }

    final void handleFailure(Integer code, String desc) {
        presenter.view.hideLoading();
        presenter.view.showError(desc);
    }
}
