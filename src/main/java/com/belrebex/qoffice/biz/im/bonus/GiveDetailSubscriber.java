/*
 * Receives the gift details requested by GiveBonusPresenter.loadGiveDetail and shows them, or an
 * error, on the presenter's view. The loading indicator is hidden first on every path.
 */
package com.belrebex.qoffice.biz.im.bonus;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.protocol.traffic.GiveDetail;

import io.reactivex.observers.DisposableObserver;

class GiveDetailSubscriber extends DisposableObserver {

    final GiveBonusPresenter presenter;

    GiveDetailSubscriber(GiveBonusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object value) {
        // Each emitted value is cast to GiveDetail before it is shown.
        showDetail((GiveDetail) value);
    }

    public void showDetail(GiveDetail giveDetail) {
        presenter.view.hideLoading();
        // A null detail is reported as an error with an empty message.
        if (giveDetail != null) {
            presenter.view.checkSuccess(giveDetail);

        } else {
            presenter.view.showError("");
        }

    }

    @Override
    public void onError(Throwable e) {
        // ErrorHandler turns the throwable into a code and a message, which come back through
        // handleError.
        ErrorHandler.handle(e, GiveDetailErrorConsumer.create(this));
    }

    final void handleError(Integer code, String message) {
        presenter.view.hideLoading();
        presenter.view.showError(message);
    }

    @Override
    public void onComplete() {

    }
}
