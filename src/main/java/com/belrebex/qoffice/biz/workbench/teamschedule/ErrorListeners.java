package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

/**
 * Passes delete errors to DeleteRemarkObserver; code must be the Integer code and message the String
 * message.
 */
final class ErrorListeners implements ErrorHandler.ResultCallback {
    private final DeleteRemarkObserver observer;

    private ErrorListeners(DeleteRemarkObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(DeleteRemarkObserver observer) {
        return new ErrorListeners(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        observer.handleFailure((Integer) code, (String) message);
    }
}
