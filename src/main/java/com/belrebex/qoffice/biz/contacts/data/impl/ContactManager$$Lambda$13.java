/*
 * ObservableOnSubscribe that keeps one ContactsLoader.LoaderType. Whenever an observer subscribes,
 * it calls ContactManager._lambda$getPhoneContacts$12 with that type and the subscriber's emitter.
 * Because the type is fixed at construction, every subscription to the same wrapper uses the same
 * loader type.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class ContactManager$$Lambda$13 implements ObservableOnSubscribe {
    /**
     * Loader type captured when the factory is called; nothing changes it afterwards.
     */
    private final ContactsLoader.LoaderType arg$1;

    private ContactManager$$Lambda$13(ContactsLoader.LoaderType loaderType) {
        this.arg$1 = loaderType;
    }

    private static ObservableOnSubscribe get$Lambda(ContactsLoader.LoaderType loaderType) {
        return new ContactManager$$Lambda$13(loaderType);
    }

    public static ObservableOnSubscribe lambdaFactory$(ContactsLoader.LoaderType loaderType) {
        return new ContactManager$$Lambda$13(loaderType);
    }

    @Override
    public void subscribe(ObservableEmitter pVar) {
        // Exceptions from the callee reach RxJava as the same object, so downstream error handling
        // sees the original type.
        try {
            ContactManager._lambda$getPhoneContacts$12(this.arg$1, pVar);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
