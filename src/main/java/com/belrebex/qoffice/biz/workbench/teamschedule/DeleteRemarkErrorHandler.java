package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

/**
 * Passes delete errors to DeleteRemarkObserver; code must be the Integer code and message the String
 * message.
 */
final class DeleteRemarkErrorHandler implements ErrorHandler.ResultCallback {
    private final DeleteRemarkObserver observer;

    private DeleteRemarkErrorHandler(DeleteRemarkObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(DeleteRemarkObserver observer) {
        return new DeleteRemarkErrorHandler(observer);
    }

    @Override
    public void accept(Object code, Object message) {
        observer.handleFailure((Integer) code, (String) message);
    }
}
