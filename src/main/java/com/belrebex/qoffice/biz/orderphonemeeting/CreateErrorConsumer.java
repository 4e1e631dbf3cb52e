/*
 * Adapts the error handler's untyped (code, message) callback to CreateObserver by casting the
 * code to Integer and the message to String, then passing both to onCreateFailure.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class CreateErrorConsumer implements ErrorHandler.ResultCallback {
    private final CreateObserver observer;

    private CreateErrorConsumer(CreateObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback of(CreateObserver observer) {
        return new CreateErrorConsumer(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.onCreateFailure((Integer) code, (String) message);
    }
}
