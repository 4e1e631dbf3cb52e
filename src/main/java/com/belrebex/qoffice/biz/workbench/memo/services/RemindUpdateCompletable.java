/*
 * Completable source holding one id. On each subscription it calls repository.sendPromptNow with
 * that id and the emitter. Repeated subscriptions send repeated prompts.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemindUpdateCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindUpdateCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindUpdateCompletable(repository, id);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.sendPromptNow(id, emitter);
        } catch (Throwable thrown) {
            // The throwable leaves unchanged, and RxJava's create operator passes a non-fatal one
            // to onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
