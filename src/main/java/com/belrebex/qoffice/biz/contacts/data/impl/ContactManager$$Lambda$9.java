/*
 * RxJava Predicate with no state; it casts each value to Map and returns the boolean from
 * ContactManager._lambda$getAllAdminInfosByOrgId$8.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class ContactManager$$Lambda$9 implements Predicate {
    /**
     * Shared single instance returned by lambdaFactory$.
     */
    private static final ContactManager$$Lambda$9 instance = new ContactManager$$Lambda$9();

    private ContactManager$$Lambda$9() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object obj) {
        try {
            // A non-Map value fails the cast, and the ClassCastException leaves test unchanged
            // rather than counting as false.
            return ContactManager._lambda$getAllAdminInfosByOrgId$8((Map) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
