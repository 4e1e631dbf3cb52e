/*
 * Forwards an ErrorHandler result to OpenRemindObserver.showFailure, casting the untyped code to
 * Integer and the message to String; a value of another runtime type throws ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class ConfirmSignAcceptor implements ErrorHandler.ResultCallback {
    private final OpenRemindObserver observer;

    private ConfirmSignAcceptor(OpenRemindObserver openRemindObserver) {
        this.observer = openRemindObserver;
    }

    public static ErrorHandler.ResultCallback create(OpenRemindObserver openRemindObserver) {
        return new ConfirmSignAcceptor(openRemindObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.showFailure((Integer) code, (String) message);
    }
}
