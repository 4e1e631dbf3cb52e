/*
 * Adapts ErrorHandler's untyped result callback to ListLoadSubscriber.handleError, casting the
 * code to Integer and the message to String. Nothing else is done with them here.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class ListLoadErrorConsumer implements ErrorHandler.ResultCallback {

    private final ListLoadSubscriber subscriber;

    private ListLoadErrorConsumer(ListLoadSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback create(ListLoadSubscriber subscriber) {
        return new ListLoadErrorConsumer(subscriber);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        subscriber.handleError((Integer) errorCode, (String) errorMessage);
    }
}
