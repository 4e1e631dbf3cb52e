/*
 * Handles the result of the create request that the presenter subscribes to. On success it hides
 * loading and calls the view's OnCreateSuccess. On error it goes through ErrorHandler, which calls
 * back through CreateErrorConsumer into onCreateFailure; that method hides loading and shows the
 * message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

class CreateObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final CreateOrEditPresenter presenter;

    CreateObserver(CreateOrEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.getView().hideLoading();
        this.presenter.getView().OnCreateSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, CreateErrorConsumer.of(this));
    }

    final void onCreateFailure(Integer code, String message) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().showError(message);
    }
}
