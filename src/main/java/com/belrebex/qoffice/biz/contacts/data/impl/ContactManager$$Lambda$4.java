/*
 * ObservableOnSubscribe bound to one ContactManager object and two Strings. Each subscription
 * calls that object's _lambda$getPersonDetail$3 with the first string, the second string and the
 * subscriber's emitter, in that order. The strings keep the order in which they were passed to the
 * factory, so swapping them at the factory call swaps them at the callee.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class ContactManager$$Lambda$4 implements ObservableOnSubscribe {
    /**
     * Target object, set once; the two strings below are also fixed for the wrapper's lifetime.
     */
    private final ContactManager arg$1;
    private final String arg$2;
    private final String arg$3;

    private ContactManager$$Lambda$4(ContactManager contactManager, String str, String str2) {
        this.arg$1 = contactManager;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    private static ObservableOnSubscribe get$Lambda(ContactManager contactManager, String str, String str2) {
        return new ContactManager$$Lambda$4(contactManager, str, str2);
    }

    public static ObservableOnSubscribe lambdaFactory$(ContactManager contactManager, String str, String str2) {
        return new ContactManager$$Lambda$4(contactManager, str, str2);
    }

    @Override
    public void subscribe(ObservableEmitter pVar) {
        // Checked and unchecked throwables from the target leave subscribe unchanged via rethrow$.
        try {
            this.arg$1._lambda$getPersonDetail$3(this.arg$2, this.arg$3, pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
