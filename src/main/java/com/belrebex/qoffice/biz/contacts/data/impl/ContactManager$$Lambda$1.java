/*
 * Runnable with no state of its own; running it calls the static
 * ContactManager._lambda$syncContacts$0 with no arguments.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;


final class ContactManager$$Lambda$1 implements Runnable {
    private static final ContactManager$$Lambda$1 instance = new ContactManager$$Lambda$1();

    private ContactManager$$Lambda$1() {
    }

    /**
     * Returns the same shared instance on every call, because the class has no state to tell
     * copies apart.
     */
    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override
    public void run() {
        ContactManager._lambda$syncContacts$0();
    }
}
