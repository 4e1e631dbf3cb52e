/*
 * ObservableOnSubscribe with no state. On each subscription it hands the subscriber's emitter to
 * ContactManager._lambda$getOrgAdminInfoFromFile$10, and that method decides what is emitted.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class ContactManager$$Lambda$11 implements ObservableOnSubscribe {
    /**
     * One shared instance serves every caller of lambdaFactory$.
     */
    private static final ContactManager$$Lambda$11 instance = new ContactManager$$Lambda$11();

    private ContactManager$$Lambda$11() {
    }

    public static ObservableOnSubscribe lambdaFactory$() {
        return instance;
    }

    @Override
    public void subscribe(ObservableEmitter pVar) {
        try {
            ContactManager._lambda$getOrgAdminInfoFromFile$10(pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows whatever it is given as is; the erased cast lets checked exceptions pass without
     * wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
