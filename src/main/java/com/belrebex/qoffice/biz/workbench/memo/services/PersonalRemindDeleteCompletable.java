/*
 * Completable source behind PersonalRemindManager.delPersonalRemind. It keeps the org id and
 * remind id given at creation. On each subscription it calls delPersonalRemindNow, which completes
 * on result code 0 and errors otherwise.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class PersonalRemindDeleteCompletable implements CompletableOnSubscribe {
    private final PersonalRemindManager manager;
    /**
     * Supplied by the caller of delPersonalRemind, not read from the account at subscription time.
     */
    private final long orgId;
    private final long remindId;

    private PersonalRemindDeleteCompletable(PersonalRemindManager manager, long orgId, long remindId) {
        this.manager = manager;
        this.orgId = orgId;
        this.remindId = remindId;
    }

    public static CompletableOnSubscribe create(PersonalRemindManager manager, long orgId, long remindId) {
        return new PersonalRemindDeleteCompletable(manager, orgId, remindId);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            manager.delPersonalRemindNow(orgId, remindId, emitter);
        } catch (Throwable thrown) {
            // Exceptions escape untouched, and RxJava's create operator forwards non-fatal ones to
            // onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
