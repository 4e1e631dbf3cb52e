/*
 * Adapts ErrorHandler's result callback to an AddAdminObserver, so a failed admin-add request
 * reports its code and message back through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class AddAdminErrorConsumer implements ErrorHandler.ResultCallback {
    private final AddAdminObserver target;

    private AddAdminErrorConsumer(AddAdminObserver addAdminObserver) {
        this.target = addAdminObserver;
    }

    public static ErrorHandler.ResultCallback of(AddAdminObserver addAdminObserver) {
        return new AddAdminErrorConsumer(addAdminObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // The untyped arguments are cast, so a code that is not an Integer or a message that is
        // not a String throws ClassCastException here.
        this.target.showError((Integer) code, (String) message);
    }
}
