/*
 * Completable source whose subscription hands its emitter to the account manager's
 * updateHiddenPhones, so that method decides when the Completable completes or fails.
 */
package com.belrebex.qoffice.biz.login.data;

import io.reactivex.CompletableOnSubscribe;

final class LoginDataSubscribeAction implements CompletableOnSubscribe {
    private final AccountManager source;

    private LoginDataSubscribeAction(AccountManager accountManager) {
        this.source = accountManager;
    }

    public static CompletableOnSubscribe create(AccountManager accountManager) {
        return new LoginDataSubscribeAction(accountManager);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        // Completion and errors are left to updateHiddenPhones; an exception thrown here reaches
        // the subscriber as an error.
        this.source.updateHiddenPhones(emitter);
    }
}
