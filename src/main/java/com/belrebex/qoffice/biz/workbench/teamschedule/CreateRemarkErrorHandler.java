package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

/**
 * Passes error results to CreateRemarkObserver; code must be the Integer code and message the String
 * message.
 */
final class CreateRemarkErrorHandler implements ErrorHandler.ResultCallback {
    private final CreateRemarkObserver observer;

    private CreateRemarkErrorHandler(CreateRemarkObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(CreateRemarkObserver observer) {
        return new CreateRemarkErrorHandler(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        observer.handleFailure((Integer) code, (String) message);
    }
}
