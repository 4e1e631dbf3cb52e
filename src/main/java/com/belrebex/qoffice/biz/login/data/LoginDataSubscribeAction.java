package com.belrebex.qoffice.biz.login.data;

import io.reactivex.d_2;

/**
 * A subscription action. It hands each subscriber's emitter to the given account manager, which
 * then produces the emissions.
 */
final class LoginDataSubscribeAction implements d_2 {
    private final AccountManager source;

    private LoginDataSubscribeAction(AccountManager accountManager) {
        this.source = accountManager;
    }

    public static d_2 create(AccountManager accountManager) {
        return new LoginDataSubscribeAction(accountManager);
    }

    @Override
    public void subscribe(io.reactivex.b_2 emitter) {
        AccountManager.access$2500(this.source, emitter);
    }
}
