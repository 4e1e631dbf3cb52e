/*
 * RxJava Action bound to one ContactManager object; running it calls that object's
 * _lambda$addOrgAdmin$11 instance method.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Action;


final class ContactManager$$Lambda$12 implements Action {
    /**
     * Target object, set once at construction; each factory call makes a new wrapper, unlike the
     * shared stateless instances.
     */
    private final ContactManager arg$1;

    private ContactManager$$Lambda$12(ContactManager contactManager) {
        this.arg$1 = contactManager;
    }

    private static Action get$Lambda(ContactManager contactManager) {
        return new ContactManager$$Lambda$12(contactManager);
    }

    public static Action lambdaFactory$(ContactManager contactManager) {
        return new ContactManager$$Lambda$12(contactManager);
    }

    @Override
    public void run() {
        // A throwable from the target, checked or not, goes through rethrow$ unchanged instead of
        // being wrapped.
        try {
            this.arg$1._lambda$addOrgAdmin$11();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
