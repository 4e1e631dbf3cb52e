/*
 * Bridges ErrorHandler back to the SignedUsersSubscriber that created it: the untyped code and
 * message are cast to Integer and String and passed to showSignError, which hides loading and
 * shows the message.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class SignedUsersErrorAcceptor implements ErrorHandler.ResultCallback {
    private final SignedUsersSubscriber subscriber;

    private SignedUsersErrorAcceptor(SignedUsersSubscriber signedUsersSubscriber) {
        this.subscriber = signedUsersSubscriber;
    }

    public static ErrorHandler.ResultCallback create(SignedUsersSubscriber signedUsersSubscriber) {
        return new SignedUsersErrorAcceptor(signedUsersSubscriber);
    }

    @Override
    public void accept(Object code, Object message) {
        this.subscriber.showSignError((Integer) code, (String) message);
    }
}
