package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Ends a request of MeetRemindDetailPresenter: on success the screen hears onOpenSignModelSuccess; a failure goes through
 * ErrorHandler to showFailure.
 */
class OpenSignModelObserver extends DisposableCompletableObserver {

    final MeetRemindDetailPresenter presenter;

    OpenSignModelObserver(MeetRemindDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.onOpenSignModelSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, SignedUsersAcceptor.create(this));
    }

    final void showFailure(Integer code, String message) {
        presenter.showError(message);
    }
}
