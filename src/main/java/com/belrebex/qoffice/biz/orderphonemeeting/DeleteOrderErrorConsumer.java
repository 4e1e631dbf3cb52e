/*
 * Turns ErrorHandler's untyped callback into a typed call on DeleteOrderSubscriber.handleError,
 * casting the code to Integer and the message to String. A null in either still passes through the
 * casts.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class DeleteOrderErrorConsumer implements ErrorHandler.ResultCallback {

    private final DeleteOrderSubscriber subscriber;

    private DeleteOrderErrorConsumer(DeleteOrderSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback create(DeleteOrderSubscriber subscriber) {
        return new DeleteOrderErrorConsumer(subscriber);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        subscriber.handleError((Integer) errorCode, (String) errorMessage);
    }
}
