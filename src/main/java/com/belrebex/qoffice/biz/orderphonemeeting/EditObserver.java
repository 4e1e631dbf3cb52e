/*
 * Handles the result of the modify request that the presenter subscribes to. On success it hides
 * loading and calls the view's onEditSuccess. On error it goes through ErrorHandler and
 * EditErrorConsumer into onEditFailure, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

class EditObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final CreateOrEditPresenter presenter;

    EditObserver(CreateOrEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.getView().hideLoading();
        this.presenter.getView().onEditSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, EditErrorConsumer.of(this));
    }

    final void onEditFailure(Integer code, String message) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().showError(message);
    }
}
