/*
 * Observes a join-meeting request for the list presenter. Completion hides loading and tells the
 * view onJoinSuccess. An error passes through ErrorHandler and lands in handleError, which hides
 * loading and shows the message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

class JoinOrderSubscriber extends DisposableCompletableObserver {

        final OrderPhoneListPresenter presenter;

        JoinOrderSubscriber(OrderPhoneListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onComplete() {
            presenter.getView().hideLoading();
            presenter.getView().onJoinSuccess();
        }

        @Override
        public void onError(Throwable e) {
            ErrorHandler.handleError(e, JoinOrderErrorConsumer.create(this));
        }

        final void handleError(Integer errorCode, String errorMessage) {
            // The error code is not used; only the message reaches the view.
            presenter.getView().hideLoading();
            presenter.getView().showError(errorMessage);
        }
    }
