/*
 * Forwards an ErrorHandler result to OpenSignModelObserver.showFailure, casting the code to
 * Integer and the message to String; another runtime type throws ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class SignedUsersAcceptor implements ErrorHandler.ResultCallback {
    private final OpenSignModelObserver observer;

    private SignedUsersAcceptor(OpenSignModelObserver openSignModelObserver) {
        this.observer = openSignModelObserver;
    }

    public static ErrorHandler.ResultCallback create(OpenSignModelObserver openSignModelObserver) {
        return new SignedUsersAcceptor(openSignModelObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.showFailure((Integer) code, (String) message);
    }
}
