/*
 * Forwards ErrorHandler's code and message to DetailObserver.showFailure, casting them to Integer
 * and String; any other runtime type throws ClassCastException in accept.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class MailUsersAcceptor implements ErrorHandler.ResultCallback {
    private final DetailObserver observer;

    private MailUsersAcceptor(DetailObserver detailObserver) {
        this.observer = detailObserver;
    }

    public static ErrorHandler.ResultCallback create(DetailObserver detailObserver) {
        return new MailUsersAcceptor(detailObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        this.observer.showFailure((Integer) code, (String) message);
    }
}
