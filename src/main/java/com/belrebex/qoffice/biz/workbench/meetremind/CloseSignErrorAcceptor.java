/*
 * Adapts ErrorHandler's untyped result callback to CloseSignSubscriber by casting the code to
 * Integer and the message to String and passing both to showCloseError.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class CloseSignErrorAcceptor implements ErrorHandler.ResultCallback {
    private final CloseSignSubscriber subscriber;

    private CloseSignErrorAcceptor(CloseSignSubscriber closeSignSubscriber) {
        this.subscriber = closeSignSubscriber;
    }

    public static ErrorHandler.ResultCallback create(CloseSignSubscriber closeSignSubscriber) {
        return new CloseSignErrorAcceptor(closeSignSubscriber);
    }

    @Override
    public void accept(Object code, Object message) {
        // A code that is not an Integer, or a message that is not a String, throws
        // ClassCastException here.
        this.subscriber.showCloseError((Integer) code, (String) message);
    }
}
