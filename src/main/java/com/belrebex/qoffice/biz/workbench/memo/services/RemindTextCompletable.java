/*
 * Completable source that, on subscription, calls repository.refuseMeetingInviteNow with a stored
 * id and text. It hands over the emitter so the repository signals completion or error.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemindTextCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;
    /**
     * Passed through as given, including null or empty strings; no checks happen here.
     */
    private final String text;

    private RemindTextCompletable(MeetingInviteRepository repository, long id, String text) {
        this.repository = repository;
        this.id = id;
        this.text = text;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id, String text) {
        return new RemindTextCompletable(repository, id, text);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.refuseMeetingInviteNow(id, text, emitter);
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
