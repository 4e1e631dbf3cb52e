package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.b_2;
import io.reactivex.d_2;

/**
 * Runs repository.openRemindNow for one id, and only once subscribe is called.
 */
final class RemindOpenCompletable implements d_2 {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindOpenCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static d_2 create(MeetingInviteRepository repository, long id) {
        return new RemindOpenCompletable(repository, id);
    }

    @Override
    public void subscribe(b_2 emitter) {
        // Exceptions from the repository, checked ones included, are rethrown unchanged instead of
        // being wrapped.
        try {
            repository.openRemindNow(id, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
