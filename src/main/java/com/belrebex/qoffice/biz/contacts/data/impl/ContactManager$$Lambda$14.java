/*
 * RxJava Function with no state; it casts its input to TreeMap and returns what
 * ContactManager._lambda$getOrgAdminInfoFromNet$13 gives for it.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Function;

import java.util.TreeMap;

final class ContactManager$$Lambda$14 implements Function {
    private static final ContactManager$$Lambda$14 instance = new ContactManager$$Lambda$14();

    private ContactManager$$Lambda$14() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        try {
            // An input that is not a TreeMap fails the cast with ClassCastException, which is
            // caught here and rethrown as is.
            return ContactManager._lambda$getOrgAdminInfoFromNet$13((TreeMap) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased generic cast lets checked throwables escape apply unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
