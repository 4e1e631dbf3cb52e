/*
 * Adapts ErrorHandler's result callback to GiveDetailSubscriber, passing each error code and
 * message straight to the subscriber's handleError; instances come only from create, since the
 * constructor is private.
 */
package com.belrebex.qoffice.biz.im.bonus;

import com.belrebex.core.util.ErrorHandler;

final class GiveDetailErrorConsumer implements ErrorHandler.ResultCallback<Integer, String> {

    private final GiveDetailSubscriber subscriber;

    private GiveDetailErrorConsumer(GiveDetailSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback<Integer, String> create(GiveDetailSubscriber subscriber) {
        return new GiveDetailErrorConsumer(subscriber);
    }

    @Override
    public void accept(Integer code, String message) {
        subscriber.handleError(code, message);
    }
}
