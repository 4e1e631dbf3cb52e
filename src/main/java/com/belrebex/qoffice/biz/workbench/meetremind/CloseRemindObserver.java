package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Ends a request of MeetRemindDetailPresenter: on success the screen hears onCloseRemindSuccess; a failure goes through
 * ErrorHandler to showFailure.
 */
class CloseRemindObserver extends DisposableCompletableObserver {

    final MeetRemindDetailPresenter presenter;

    CloseRemindObserver(MeetRemindDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.onCloseRemindSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, RemindUsersAcceptor.create(this));
    }

    final void showFailure(Integer code, String message) {
        presenter.showError(message);
    }
}
