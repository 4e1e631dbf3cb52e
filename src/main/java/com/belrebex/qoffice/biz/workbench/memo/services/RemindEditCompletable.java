/*
 * Completable source holding one invite id. On each subscription it calls
 * repository.deleteMeetingInviteNow with that id and the emitter. Completion or error comes from
 * the repository.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemindEditCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindEditCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindEditCompletable(repository, id);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.deleteMeetingInviteNow(id, emitter);
        } catch (Throwable thrown) {
            // Throws the caught object unchanged. RxJava's create operator then delivers it to
            // onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
