/*
 * Passes an ErrorHandler result to EditObserver.handleFailure, casting the code to Integer and the
 * message to String; any other runtime type throws ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;

final class EditErrorAdapter implements ErrorHandler.ResultCallback {

    private final EditObserver callback;

    private EditErrorAdapter(EditObserver callback) {
        this.callback = callback;
    }

    public static ErrorHandler.ResultCallback create(EditObserver callback) {
        return new EditErrorAdapter(callback);
    }

    @Override
    public void accept(Object code, Object message) {
        callback.handleFailure((Integer) code, (String) message);
    }
}
