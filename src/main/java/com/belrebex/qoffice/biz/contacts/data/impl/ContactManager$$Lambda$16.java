/*
 * ObservableOnSubscribe that fixes a long and a String when it is built. On each subscription it
 * calls ContactManager._lambda$modifyEmail$15 with the long, then the string, then the
 * subscriber's emitter.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class ContactManager$$Lambda$16 implements ObservableOnSubscribe {
    /**
     * Both captured values are set once; every subscription to this wrapper reuses them, so a new
     * value needs a new factory call.
     */
    private final long arg$1;
    private final String arg$2;

    private ContactManager$$Lambda$16(long j, String str) {
        this.arg$1 = j;
        this.arg$2 = str;
    }

    private static ObservableOnSubscribe get$Lambda(long j, String str) {
        return new ContactManager$$Lambda$16(j, str);
    }

    public static ObservableOnSubscribe lambdaFactory$(long j, String str) {
        return new ContactManager$$Lambda$16(j, str);
    }

    @Override
    public void subscribe(ObservableEmitter pVar) {
        try {
            ContactManager._lambda$modifyEmail$15(this.arg$1, this.arg$2, pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased, so checked and unchecked throwables alike leave subscribe as the
     * same object.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
