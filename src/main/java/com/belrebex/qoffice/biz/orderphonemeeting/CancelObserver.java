/*
 * Handles the result of the cancel request that the presenter subscribes to. On success it hides
 * loading and calls the view's onCancelSuccess. On error it goes through ErrorHandler, which calls
 * back through CancelErrorConsumer into onCancelFailure; that method hides loading and shows the
 * message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

class CancelObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final CreateOrEditPresenter presenter;

    CancelObserver(CreateOrEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.getView().hideLoading();
        this.presenter.getView().onCancelSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, CancelErrorConsumer.of(this));
    }

    final void onCancelFailure(Integer code, String message) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().showError(message);
    }
}
