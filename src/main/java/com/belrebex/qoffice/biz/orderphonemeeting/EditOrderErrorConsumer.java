/*
 * Lets ErrorHandler report a failure to the detail activity by casting its untyped values.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

/**
 * Routes each ErrorHandler result to OrderPhoneDetailActivity.showCancelError, passing the code and
 * message through.
 */
final class EditOrderErrorConsumer implements ErrorHandler.ResultCallback {

    private final OrderPhoneDetailActivity handler;

    private EditOrderErrorConsumer(OrderPhoneDetailActivity handler) {
        this.handler = handler;
    }

    public static ErrorHandler.ResultCallback create(OrderPhoneDetailActivity handler) {
        return new EditOrderErrorConsumer(handler);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        // The cast requires the code to be an Integer and the message a String; null values pass
        // the cast unchanged.
        handler.showCancelError((Integer) errorCode, (String) errorMessage);
    }
}
