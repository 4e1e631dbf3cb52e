/*
 * Passes an ErrorHandler result to CreateObserver.handleFailure, casting the code to Integer and
 * the message to String, so any other runtime type throws ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;

final class CreateErrorAdapter implements ErrorHandler.ResultCallback {

    private final CreateObserver callback;

    private CreateErrorAdapter(CreateObserver callback) {
        this.callback = callback;
    }

    public static ErrorHandler.ResultCallback create(CreateObserver callback) {
        return new CreateErrorAdapter(callback);
    }

    @Override
    public void accept(Object code, Object message) {
        callback.handleFailure((Integer) code, (String) message);
    }
}
