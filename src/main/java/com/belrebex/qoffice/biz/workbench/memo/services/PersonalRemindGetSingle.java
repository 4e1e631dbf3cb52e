package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Fetches the reminder with remindId through manager.getPersonalRemindNow, deferred until
 * subscribe.
 */
final class PersonalRemindGetSingle implements q {
    private final PersonalRemindManager manager;
    private final long remindId;

    private PersonalRemindGetSingle(PersonalRemindManager manager, long remindId) {
        this.manager = manager;
        this.remindId = remindId;
    }

    public static q create(PersonalRemindManager manager, long remindId) {
        return new PersonalRemindGetSingle(manager, remindId);
    }

    @Override
    public void subscribe(p emitter) {
        try {
            // The manager signals the emitter. Any throwable is rethrown with its original type.
            manager.getPersonalRemindNow(remindId, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
