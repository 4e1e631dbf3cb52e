/*
 * Handles the detail query result for the presenter. Each emitted item is cast to OrderPhoneVo,
 * loading is hidden and the view's onGetDetailSuccess receives it. Errors go through ErrorHandler
 * and DetailFailureCallback back into onDetailFailure, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

class DetailObserver extends io.reactivex.observers.DisposableObserver {
    final CreateOrEditPresenter presenter;

    DetailObserver(CreateOrEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        handleDetail((OrderPhoneVo) o);
    }

    public void handleDetail(OrderPhoneVo entity) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().onGetDetailSuccess(entity);
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, DetailFailureCallback.of(this));
    }

    /**
     * Completion updates nothing; the view changes only in onNext or on failure.
     */
    @Override
    public void onComplete() {
    }

    final void onDetailFailure(Integer code, String message) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().showError(message);
    }
}
