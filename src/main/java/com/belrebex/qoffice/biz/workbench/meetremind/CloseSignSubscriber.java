/*
 * Receives the outcome of the presenter's close-sign request. On completion it hides loading and
 * tells the view the sign model is closed. On error it routes the throwable through ErrorHandler,
 * which calls back showCloseError to hide loading and show only the message.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

class CloseSignSubscriber extends DisposableCompletableObserver {

    final MeetSignPresenter presenter;

    CloseSignSubscriber(MeetSignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.view.hideLoading();
        this.presenter.view.onCloseSignModel();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, CloseSignErrorAcceptor.create(this));
    }

    final void showCloseError(Integer code, String message) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(message);
    }
}
