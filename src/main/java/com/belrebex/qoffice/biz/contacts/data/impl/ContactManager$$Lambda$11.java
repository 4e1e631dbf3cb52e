package com.belrebex.qoffice.biz.contacts.data.impl;

import io.reactivex.p;
import io.reactivex.q;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Stateless, so every lambdaFactory$ call returns the same instance.
 */
final class ContactManager$$Lambda$11 implements q {
    private static final ContactManager$$Lambda$11 instance = new ContactManager$$Lambda$11();

    private ContactManager$$Lambda$11() {
    }

    public static q lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void subscribe(p pVar) {
        try {
            ContactManager._lambda$getOrgAdminInfoFromFile$10(pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked or not. The return type only lets callers write
     * throw; it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
