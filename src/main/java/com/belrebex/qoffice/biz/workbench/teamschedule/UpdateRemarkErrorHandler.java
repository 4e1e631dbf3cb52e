package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

/**
 * Passes error results to UpdateRemarkObserver; code must be the Integer code and message the String
 * message.
 */
final class UpdateRemarkErrorHandler implements ErrorHandler.ResultCallback {
    private final UpdateRemarkObserver observer;

    private UpdateRemarkErrorHandler(UpdateRemarkObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(UpdateRemarkObserver observer) {
        return new UpdateRemarkErrorHandler(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        observer.handleFailure((Integer) code, (String) message);
    }
}
