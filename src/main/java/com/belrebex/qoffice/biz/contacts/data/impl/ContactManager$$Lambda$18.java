/*
 * ObservableOnSubscribe that captures one long. Each subscription calls
 * ContactManager._lambda$getOrgAddress$17 with that long and the subscriber's emitter.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class ContactManager$$Lambda$18 implements ObservableOnSubscribe {
    /**
     * Fixed at construction; subscribing more than once reuses the same value each time.
     */
    private final long arg$1;

    private ContactManager$$Lambda$18(long j) {
        this.arg$1 = j;
    }

    private static ObservableOnSubscribe get$Lambda(long j) {
        return new ContactManager$$Lambda$18(j);
    }

    public static ObservableOnSubscribe lambdaFactory$(long j) {
        return new ContactManager$$Lambda$18(j);
    }

    @Override
    public void subscribe(ObservableEmitter pVar) {
        try {
            ContactManager._lambda$getOrgAddress$17(this.arg$1, pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased cast lets any throwable, including checked ones, leave subscribe as the original
     * object.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
