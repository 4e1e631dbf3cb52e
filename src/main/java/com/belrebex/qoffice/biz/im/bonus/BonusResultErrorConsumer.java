/*
 * Adapts ErrorHandler's result callback to BonusResultSubscriber, passing each error code and
 * message straight to the subscriber's handleError; instances come only from create, since the
 * constructor is private.
 */
package com.belrebex.qoffice.biz.im.bonus;

import com.belrebex.core.util.ErrorHandler;

final class BonusResultErrorConsumer implements ErrorHandler.ResultCallback<Integer, String> {

    private final BonusResultSubscriber subscriber;

    private BonusResultErrorConsumer(BonusResultSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback<Integer, String> create(BonusResultSubscriber subscriber) {
        return new BonusResultErrorConsumer(subscriber);
    }

    @Override
    public void accept(Integer code, String message) {
        subscriber.handleError(code, message);
    }
}
