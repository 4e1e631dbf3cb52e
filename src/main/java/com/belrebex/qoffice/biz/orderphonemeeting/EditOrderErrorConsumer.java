package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

/**
 * Routes each ErrorHandler result to EditOrderErrorHandler.showCancelError, passing the code and
 * message through.
 */
final class EditOrderErrorConsumer implements ErrorHandler.ResultCallback {

    private final EditOrderErrorHandler handler;

    private EditOrderErrorConsumer(EditOrderErrorHandler handler) {
        this.handler = handler;
    }

    public static ErrorHandler.ResultCallback create(EditOrderErrorHandler handler) {
        return new EditOrderErrorConsumer(handler);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        // A non-Integer code or non-String message throws ClassCastException.
        handler.showCancelError((Integer) errorCode, (String) errorMessage);
    }
}
