/*
 * Observable source behind PersonalRemindManager.getPersonalRemind. It holds one remind id. Each
 * subscription calls getPersonalRemindNow, which fetches a fresh PersonalRemind and emits it, then
 * completes, or emits an AceException.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PersonalRemindGetSingle implements ObservableOnSubscribe {
    private final PersonalRemindManager manager;
    private final long remindId;

    private PersonalRemindGetSingle(PersonalRemindManager manager, long remindId) {
        this.manager = manager;
        this.remindId = remindId;
    }

    public static ObservableOnSubscribe create(PersonalRemindManager manager, long remindId) {
        return new PersonalRemindGetSingle(manager, remindId);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            manager.getPersonalRemindNow(remindId, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns. RxJava's create operator turns the escaping throwable into
            // onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
