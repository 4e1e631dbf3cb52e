/*
 * Adapts the error handler's untyped (code, message) callback to EditObserver by casting the code
 * to Integer and the message to String, then passing both to onEditFailure.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

final class EditErrorConsumer implements ErrorHandler.ResultCallback {
    private final EditObserver observer;

    private EditErrorConsumer(EditObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback of(EditObserver observer) {
        return new EditErrorConsumer(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.onEditFailure((Integer) code, (String) message);
    }
}
