/*
 * Passes an ErrorHandler result to DetailObserver's handleFailure, casting the code to Integer and
 * the message to String, so any other runtime type throws ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

final class ErrorCallbackAdapter implements com.belrebex.core.util.ErrorHandler.ResultCallback {

    private final DetailObserver callback;

    private ErrorCallbackAdapter(DetailObserver callback) {
        this.callback = callback;
    }

    public static com.belrebex.core.util.ErrorHandler.ResultCallback create(DetailObserver callback) {
        return new ErrorCallbackAdapter(callback);
    }

    @Override
    public void accept(Object code, Object message) {
        callback.handleFailure((Integer) code, (String) message);
    }
}
