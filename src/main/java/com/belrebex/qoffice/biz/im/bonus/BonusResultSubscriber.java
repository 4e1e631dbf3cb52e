/*
 * Receives the outcome of a bonus claim started by GiveBonusPresenter.getBonus and reports it on
 * the presenter's view. The loading indicator is hidden on both the result path and the error
 * path.
 */
package com.belrebex.qoffice.biz.im.bonus;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

class BonusResultSubscriber extends DisposableObserver<Object> {

    final GiveBonusPresenter presenter;

    BonusResultSubscriber(GiveBonusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object value) {
        // The stream carries a Boolean: true reports success, and false shows an error with an
        // empty message.
        handleResult((Boolean) value);
    }

    public void handleResult(Boolean result) {
        presenter.view.hideLoading();
        if (result) {
            presenter.view.getBonusSuccess();
        } else {
            presenter.view.showError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        // ErrorHandler turns the throwable into a code and a message, which come back through
        // handleError.
        ErrorHandler.handle(e, BonusResultErrorConsumer.create(this));
    }

    final void handleError(Integer code, String message) {
        presenter.view.hideLoading();
        presenter.view.showError(message);
    }

    @Override
    public void onComplete() {

    }
}
