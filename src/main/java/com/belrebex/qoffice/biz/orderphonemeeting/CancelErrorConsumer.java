/*
 * Adapts the error handler's untyped (code, message) callback to CancelObserver by casting the
 * code to Integer and the message to String, then passing both to onCancelFailure.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class CancelErrorConsumer implements ErrorHandler.ResultCallback {
    private final CancelObserver observer;

    private CancelErrorConsumer(CancelObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback of(CancelObserver observer) {
        return new CancelErrorConsumer(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.onCancelFailure((Integer) code, (String) message);
    }
}
