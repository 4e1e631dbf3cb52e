/*
 * Receives the grouped order list for the presenter. Each emitted OrderListKindVo hides loading
 * and is turned into display rows by presenter.buildListItems before reaching onGetListSuccess.
 * Errors go through ErrorHandler back to handleError, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;

import io.reactivex.observers.DisposableObserver;

class ListLoadSubscriber extends DisposableObserver<OrderListKindVo> {

        final OrderPhoneListPresenter presenter;

        ListLoadSubscriber(OrderPhoneListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onNext(OrderListKindVo kind) {
            onListLoaded(kind);
        }

        public void onListLoaded(OrderListKindVo kind) {
            presenter.getView().hideLoading();
            // buildListItems returns an empty list for a null kind, so the view always receives a
            // list, possibly empty.
            presenter.getView().onGetListSuccess(presenter.buildListItems(kind));
        }

        @Override
        public void onError(Throwable e) {
            ErrorHandler.handleError(e, ListLoadErrorConsumer.create(this));
        }

        final void handleError(Integer errorCode, String errorMessage) {
            presenter.getView().hideLoading();
            presenter.getView().showError(errorMessage);
        }

        /**
         * There is nothing to do on completion, since each onNext has already updated the view.
         */
        @Override
        public void onComplete() {
        }
    }
