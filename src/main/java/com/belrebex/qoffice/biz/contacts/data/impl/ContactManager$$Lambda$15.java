/*
 * RxJava Consumer with no state; it casts each received value to Map and passes it to
 * ContactManager._lambda$getOrgAdminInfoFromNet$14, returning nothing.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class ContactManager$$Lambda$15 implements Consumer {
    /**
     * Single shared instance; lambdaFactory$ never creates another.
     */
    private static final ContactManager$$Lambda$15 instance = new ContactManager$$Lambda$15();

    private ContactManager$$Lambda$15() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        try {
            // A null value passes the cast and reaches the callee as null.
            ContactManager._lambda$getOrgAdminInfoFromNet$14((Map) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
