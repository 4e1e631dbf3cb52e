/*
 * Each subscription repeats the repository call with the stored id. Completion and errors reported
 * by the repository go straight through the emitter, while a thrown failure is turned into onError
 * by RxJava.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Calls repository.deleteMeetingInviteNow for the given id when subscribed. Nothing runs in create.
 */
final class RemindDeleteCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindDeleteCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindDeleteCompletable(repository, id);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.deleteMeetingInviteNow(id, emitter);
        } catch (Throwable thrown) {
            // The return type of rethrow only lets the compiler accept throw here; the throwable
            // leaves as it was caught.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
