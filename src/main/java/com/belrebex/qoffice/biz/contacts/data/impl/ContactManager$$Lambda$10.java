/*
 * RxJava Function that fixes one long value when it is built. Each Map it is applied to is passed
 * with that long to ContactManager._lambda$getAllAdminInfosByOrgId$9, and that method's result is
 * returned.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Function;

import java.util.Map;

final class ContactManager$$Lambda$10 implements Function {
    /**
     * Captured once per object; each factory call builds a new object, so different long values
     * never share a wrapper.
     */
    private final long arg$1;

    private ContactManager$$Lambda$10(long j) {
        this.arg$1 = j;
    }

    private static Function get$Lambda(long j) {
        return new ContactManager$$Lambda$10(j);
    }

    public static Function lambdaFactory$(long j) {
        return new ContactManager$$Lambda$10(j);
    }

    @Override
    public Object apply(Object obj) {
        try {
            return ContactManager._lambda$getAllAdminInfosByOrgId$9(this.arg$1, (Map) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime, so any throwable, checked or not, leaves apply as the
     * same object, not wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
