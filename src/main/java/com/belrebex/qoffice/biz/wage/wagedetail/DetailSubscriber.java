/*
 * Rx observer for one salary-detail request. It hides the presenter's loading indicator, then
 * passes either the detail or an error message to the presenter's view. Errors go through
 * ErrorHandler and return via DetailErrorCallback.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.protocol.wage.SalaryDetailCo;

import io.reactivex.observers.DisposableObserver;

class DetailSubscriber extends DisposableObserver<SalaryDetailCo> {
    final WageDetailPresenter presenter;

    DetailSubscriber(WageDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(SalaryDetailCo value) {
        onDetailLoaded(value);
    }

    public void onDetailLoaded(SalaryDetailCo value) {
        presenter.view.hideLoading();
        presenter.view.showDetail(value);
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, DetailErrorCallback.of(this));
    }

    /**
     * The code is dropped; only the reason reaches the view.
     */
    final void onDetailError(Integer code, String reason) {
        presenter.view.hideLoading();
        presenter.view.showError(reason);
    }

    @Override
    public void onComplete() {

    }
}
