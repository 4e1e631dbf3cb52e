package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Ends a request of MeetRemindDetailPresenter: on success the screen hears onOpenRemindSuccess; a failure goes through
 * ErrorHandler to showFailure.
 */
class OpenRemindObserver extends DisposableCompletableObserver {

    final MeetRemindDetailPresenter presenter;

    OpenRemindObserver(MeetRemindDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.onOpenRemindSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, ConfirmSignAcceptor.create(this));
    }

    final void showFailure(Integer code, String message) {
        presenter.showError(message);
    }
}
