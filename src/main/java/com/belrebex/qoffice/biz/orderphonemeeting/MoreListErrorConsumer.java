package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

/**
 * Routes ErrorHandler results into MoreListSubscriber.handleError. A non-Integer code or
 * non-String message throws ClassCastException.
 */
final class MoreListErrorConsumer implements ErrorHandler.ResultCallback {

    private final MoreListSubscriber subscriber;

    private MoreListErrorConsumer(MoreListSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback create(MoreListSubscriber subscriber) {
        return new MoreListErrorConsumer(subscriber);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        subscriber.handleError((Integer) errorCode, (String) errorMessage);
    }
}
