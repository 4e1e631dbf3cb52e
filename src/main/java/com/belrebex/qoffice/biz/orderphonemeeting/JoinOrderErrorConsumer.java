/*
 * Adapts ErrorHandler's untyped result callback to JoinOrderSubscriber.handleError, casting the
 * code to Integer and the message to String before passing both on. The subscriber creates a fresh
 * consumer for each error.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class JoinOrderErrorConsumer implements ErrorHandler.ResultCallback {

    private final JoinOrderSubscriber subscriber;

    private JoinOrderErrorConsumer(JoinOrderSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback create(JoinOrderSubscriber subscriber) {
        return new JoinOrderErrorConsumer(subscriber);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        subscriber.handleError((Integer) errorCode, (String) errorMessage);
    }
}
