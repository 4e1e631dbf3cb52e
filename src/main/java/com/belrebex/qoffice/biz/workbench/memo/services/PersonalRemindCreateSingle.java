/*
 * Observable source behind PersonalRemindManager.createPersonalRemind. Each subscription calls
 * createPersonalRemindNow with the stored remind and the emitter. That method checks the network,
 * sends the request and emits the new id or an AceException.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.protocol.remindstruct.PersonalRemind;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PersonalRemindCreateSingle implements ObservableOnSubscribe {
    private final PersonalRemindManager manager;
    private final PersonalRemind remind;

    private PersonalRemindCreateSingle(PersonalRemindManager manager, PersonalRemind remind) {
        this.manager = manager;
        this.remind = remind;
    }

    public static ObservableOnSubscribe create(PersonalRemindManager manager, PersonalRemind remind) {
        return new PersonalRemindCreateSingle(manager, remind);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            manager.createPersonalRemindNow(remind, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns. RxJava's create operator catches what leaves subscribe and
            // routes it to onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
