/*
 * Observable source behind PersonalRemindManager.editPersonalRemind. It stores the remind id and
 * the new remind content. Each subscription calls editPersonalRemindNow, so subscribing twice
 * sends two edit requests. The manager emits the Long the client returns, or an AceException.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.protocol.remindstruct.PersonalRemind;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PersonalRemindEditSingle implements ObservableOnSubscribe {
    private final PersonalRemindManager manager;
    private final long remindId;
    private final PersonalRemind remind;

    private PersonalRemindEditSingle(PersonalRemindManager manager, long remindId, PersonalRemind remind) {
        this.manager = manager;
        this.remindId = remindId;
        this.remind = remind;
    }

    public static ObservableOnSubscribe create(PersonalRemindManager manager, long remindId, PersonalRemind remind) {
        return new PersonalRemindEditSingle(manager, remindId, remind);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            // The remind object is passed on as given; any change the client makes to it is
            // visible to whoever holds the same reference.
            manager.editPersonalRemindNow(remindId, remind, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the argument itself. No wrapping happens, so onError sees the original type.
        throw (T) thrown;
    }
}
