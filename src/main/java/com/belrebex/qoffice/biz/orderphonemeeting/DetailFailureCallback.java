/*
 * Adapts the error handler's untyped (code, message) callback to DetailObserver by casting the
 * code to Integer and the message to String, then passing both to onDetailFailure.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class DetailFailureCallback implements ErrorHandler.ResultCallback {
    private final DetailObserver observer;

    private DetailFailureCallback(DetailObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback of(DetailObserver observer) {
        return new DetailFailureCallback(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.onDetailFailure((Integer) code, (String) message);
    }
}
