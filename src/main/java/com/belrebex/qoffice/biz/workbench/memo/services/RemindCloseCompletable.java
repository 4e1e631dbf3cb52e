/*
 * Completable source holding one invite id. Each subscription calls
 * repository.cancelMeetingInviteNow with that id and the emitter. The repository then signals
 * completion or error.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemindCloseCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindCloseCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindCloseCompletable(repository, id);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.cancelMeetingInviteNow(id, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns. A non-fatal throwable ends up in the emitter's onError
            // through RxJava's create operator.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
