/*
 * Observable source that, on subscription, calls repository.getCommentsNow with an id, a lastId
 * and a count. All three are fixed at creation, and the repository emits the results through the
 * emitter.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RemindListSingle implements ObservableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;
    private final long lastId;
    /**
     * Forwarded unchanged; this class applies no bounds, so zero or negative values reach the
     * repository as given.
     */
    private final int count;

    private RemindListSingle(MeetingInviteRepository repository, long id, long lastId, int count) {
        this.repository = repository;
        this.id = id;
        this.lastId = lastId;
        this.count = count;
    }

    public static ObservableOnSubscribe create(MeetingInviteRepository repository, long id, long lastId, int count) {
        return new RemindListSingle(repository, id, lastId, count);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            repository.getCommentsNow(id, lastId, count, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns. A non-fatal throwable becomes onError via RxJava's create
            // operator.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
