/*
 * RxJava Consumer with no state; it casts each received value to Map and passes it to
 * ContactManager._lambda$storeOrgAdminInfoFormNet$4, returning nothing.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class ContactManager$$Lambda$5 implements Consumer {
    /**
     * One shared instance, returned by every call to lambdaFactory$.
     */
    private static final ContactManager$$Lambda$5 instance = new ContactManager$$Lambda$5();

    private ContactManager$$Lambda$5() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        try {
            // A value that is not a Map fails the cast with ClassCastException, which is rethrown
            // as is.
            ContactManager._lambda$storeOrgAdminInfoFormNet$4((Map) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
