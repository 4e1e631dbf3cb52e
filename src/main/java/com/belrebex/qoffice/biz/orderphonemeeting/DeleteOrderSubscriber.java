/*
 * Observes the completion of an order deletion and reports back to the list presenter's view. On
 * success it hides loading and hands the deleted OrderPhoneVo to onDeleteSuccess. On failure it
 * goes through ErrorHandler, whose consumer calls back into handleError.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import io.reactivex.observers.DisposableCompletableObserver;

class DeleteOrderSubscriber extends DisposableCompletableObserver {

        final OrderPhoneListPresenter presenter;

        /**
         * Kept so that onComplete can tell the view which order was removed.
         */
        final OrderPhoneVo orderPhoneVo;

        DeleteOrderSubscriber(OrderPhoneListPresenter presenter, OrderPhoneVo orderPhoneVo) {
            this.presenter = presenter;
            this.orderPhoneVo = orderPhoneVo;
        }

        @Override
        public void onComplete() {
            presenter.getView().hideLoading();
            presenter.getView().onDeleteSuccess(orderPhoneVo);
        }

        @Override
        public void onError(Throwable e) {
            // A new consumer is made for each error; it forwards whatever code and message
            // ErrorHandler reports to handleError below.
            ErrorHandler.handleError(e, DeleteOrderErrorConsumer.create(this));
        }

        /**
         * The error code is ignored; only the message is shown, after loading is hidden.
         */
        final void handleError(Integer errorCode, String errorMessage) {
            presenter.getView().hideLoading();
            presenter.getView().showError(errorMessage);
        }
    }
