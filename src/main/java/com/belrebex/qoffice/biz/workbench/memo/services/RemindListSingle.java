package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Calls repository.getCommentsNow with id, lastId and count, in that order, when subscribed.
 */
final class RemindListSingle implements q {
    private final MeetingInviteRepository repository;
    private final long id;
    private final long lastId;
    private final int count;

    private RemindListSingle(MeetingInviteRepository repository, long id, long lastId, int count) {
        this.repository = repository;
        this.id = id;
        this.lastId = lastId;
        this.count = count;
    }

    public static q create(MeetingInviteRepository repository, long id, long lastId, int count) {
        return new RemindListSingle(repository, id, lastId, count);
    }

    @Override
    public void subscribe(p emitter) {
        // lastId and count are passed on unchecked, so zero or negative values reach the
        // repository as given.
        try {
            repository.getCommentsNow(id, lastId, count, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
