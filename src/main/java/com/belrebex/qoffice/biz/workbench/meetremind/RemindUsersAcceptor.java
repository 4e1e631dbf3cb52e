/*
 * Passes ErrorHandler's code and message to CloseRemindObserver.showFailure after casting them to
 * Integer and String; a value of another type fails with ClassCastException in accept.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class RemindUsersAcceptor implements ErrorHandler.ResultCallback {
    private final CloseRemindObserver observer;

    private RemindUsersAcceptor(CloseRemindObserver closeRemindObserver) {
        this.observer = closeRemindObserver;
    }

    public static ErrorHandler.ResultCallback create(CloseRemindObserver closeRemindObserver) {
        return new RemindUsersAcceptor(closeRemindObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.showFailure((Integer) code, (String) message);
    }
}
