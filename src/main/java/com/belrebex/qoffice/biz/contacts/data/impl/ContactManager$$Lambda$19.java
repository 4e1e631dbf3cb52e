/*
 * ObservableOnSubscribe bound to one ContactManager object and one String. Each subscription calls
 * that object's _lambda$getUserInfoForCard$18 instance method with the string and the subscriber's
 * emitter, so the result depends on that manager's own state.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class ContactManager$$Lambda$19 implements ObservableOnSubscribe {
    /**
     * Target object and argument are both captured by reference when the factory is called, and a
     * new wrapper is made each time.
     */
    private final ContactManager arg$1;
    private final String arg$2;

    private ContactManager$$Lambda$19(ContactManager contactManager, String str) {
        this.arg$1 = contactManager;
        this.arg$2 = str;
    }

    private static ObservableOnSubscribe get$Lambda(ContactManager contactManager, String str) {
        return new ContactManager$$Lambda$19(contactManager, str);
    }

    public static ObservableOnSubscribe lambdaFactory$(ContactManager contactManager, String str) {
        return new ContactManager$$Lambda$19(contactManager, str);
    }

    @Override
    public void subscribe(ObservableEmitter pVar) {
        // Exceptions from the instance method are passed on unchanged, so RxJava sees the original
        // type.
        try {
            this.arg$1._lambda$getUserInfoForCard$18(this.arg$2, pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
