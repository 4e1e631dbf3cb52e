/*
 * RxJava Function that captures a String and a List. Each List it is applied to is passed to
 * ContactManager._lambda$getMyDepart$7 after the string and the captured list, so the callee
 * receives both lists side by side.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.functions.Function;

import java.util.List;

final class ContactManager$$Lambda$8 implements Function {
    private final String arg$1;
    /**
     * Holds the same list reference given to the factory, so changes others make to that list are
     * visible when apply runs.
     */
    private final List arg$2;

    private ContactManager$$Lambda$8(String str, List list) {
        this.arg$1 = str;
        this.arg$2 = list;
    }

    private static Function get$Lambda(String str, List list) {
        return new ContactManager$$Lambda$8(str, list);
    }

    public static Function lambdaFactory$(String str, List list) {
        return new ContactManager$$Lambda$8(str, list);
    }

    @Override
    public Object apply(Object obj) {
        try {
            // Argument order is captured string, captured list, then the incoming list.
            return ContactManager._lambda$getMyDepart$7(this.arg$1, this.arg$2, (List) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
