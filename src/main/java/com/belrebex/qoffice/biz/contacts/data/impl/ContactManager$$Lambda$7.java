/*
 * RxJava Function that captures one String. Each List it is applied to goes with that string to
 * ContactManager._lambda$getMyOrgRole$6, and that method's result is returned.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Function;

import java.util.List;

final class ContactManager$$Lambda$7 implements Function {
    /**
     * Captured once per object; each factory call builds a new wrapper.
     */
    private final String arg$1;

    private ContactManager$$Lambda$7(String str) {
        this.arg$1 = str;
    }

    private static Function get$Lambda(String str) {
        return new ContactManager$$Lambda$7(str);
    }

    public static Function lambdaFactory$(String str) {
        return new ContactManager$$Lambda$7(str);
    }

    @Override
    public Object apply(Object obj) {
        try {
            // A non-List input fails the cast with ClassCastException, which leaves apply
            // unchanged through rethrow$.
            return ContactManager._lambda$getMyOrgRole$6(this.arg$1, (List) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
