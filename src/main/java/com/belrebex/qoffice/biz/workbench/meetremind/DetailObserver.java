package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Ends a request of MeetRemindDetailPresenter: on success the screen hears onDeleteSuccess; a failure goes through
 * ErrorHandler to showFailure.
 */
class DetailObserver extends DisposableCompletableObserver {

    final MeetRemindDetailPresenter presenter;

    DetailObserver(MeetRemindDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.onDeleteSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, MailUsersAcceptor.create(this));
    }

    final void showFailure(Integer code, String message) {
        presenter.showError(message);
    }
}
