/*
 * RxJava Consumer with no state; it casts each received value to Throwable and passes it to
 * ContactManager._lambda$storeOrgAdminInfoFormNet$5.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Consumer;


final class ContactManager$$Lambda$6 implements Consumer {
    /**
     * Single shared instance; no per-call state exists.
     */
    private static final ContactManager$$Lambda$6 instance = new ContactManager$$Lambda$6();

    private ContactManager$$Lambda$6() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        try {
            // The received throwable is only passed along as an argument; only a throwable raised
            // by the callee itself is rethrown here.
            ContactManager._lambda$storeOrgAdminInfoFormNet$5((Throwable) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
