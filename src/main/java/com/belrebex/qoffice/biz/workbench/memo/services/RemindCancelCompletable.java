package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Defers repository.cancelMeetingInviteNow for one id until subscribe is called. The id is fixed when
 * create runs.
 */
final class RemindCancelCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindCancelCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindCancelCompletable(repository, id);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // The repository signals the emitter itself. Anything it throws, checked or not, leaves
        // subscribe without being wrapped.
        try {
            repository.cancelMeetingInviteNow(id, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
