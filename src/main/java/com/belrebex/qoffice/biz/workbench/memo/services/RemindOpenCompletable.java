/*
 * Completable source holding one id. Each subscription calls repository.openRemindNow with it and
 * the emitter, so subscribing twice sends the request twice.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemindOpenCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindOpenCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindOpenCompletable(repository, id);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.openRemindNow(id, emitter);
        } catch (Throwable thrown) {
            // Throws the original throwable. RxJava's create operator routes it to the emitter's
            // onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
