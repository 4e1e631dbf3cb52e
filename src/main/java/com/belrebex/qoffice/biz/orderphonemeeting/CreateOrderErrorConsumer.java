/*
 * Adapts ErrorHandler's generic callback, which hands over untyped values, to the detail
 * activity's typed error method by casting both arguments.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorHandler;

/**
 * Routes each ErrorHandler result to OrderPhoneDetailActivity.showDeleteError, passing the code and
 * message through.
 */
final class CreateOrderErrorConsumer implements ErrorHandler.ResultCallback {

    private final OrderPhoneDetailActivity handler;

    private CreateOrderErrorConsumer(OrderPhoneDetailActivity handler) {
        this.handler = handler;
    }

    public static ErrorHandler.ResultCallback create(OrderPhoneDetailActivity handler) {
        return new CreateOrderErrorConsumer(handler);
    }

    @Override
    public void accept(Object errorCode, Object errorMessage) {
        // The casts require ErrorHandler to supply an Integer code and a String message; a value
        // of any other type would throw ClassCastException here.
        handler.showDeleteError((Integer) errorCode, (String) errorMessage);
    }
}
