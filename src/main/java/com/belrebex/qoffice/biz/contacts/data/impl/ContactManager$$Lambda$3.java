/*
 * Callable bound to one ContactManager object and a boolean flag. Each call runs that object's
 * _lambda$syncContacts$2 with the flag and returns its result, so repeated calls repeat the work
 * with the same flag.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import java.util.concurrent.Callable;

final class ContactManager$$Lambda$3 implements Callable {
    private final ContactManager arg$1;
    /**
     * Flag fixed at construction; a different flag needs a new factory call.
     */
    private final boolean arg$2;

    private ContactManager$$Lambda$3(ContactManager contactManager, boolean z) {
        this.arg$1 = contactManager;
        this.arg$2 = z;
    }

    private static Callable get$Lambda(ContactManager contactManager, boolean z) {
        return new ContactManager$$Lambda$3(contactManager, z);
    }

    public static Callable lambdaFactory$(ContactManager contactManager, boolean z) {
        return new ContactManager$$Lambda$3(contactManager, z);
    }

    @Override
    public Object call() {
        // A throwable from the target is rethrown as the same object rather than wrapped.
        try {
            return this.arg$1._lambda$syncContacts$2(this.arg$2);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
