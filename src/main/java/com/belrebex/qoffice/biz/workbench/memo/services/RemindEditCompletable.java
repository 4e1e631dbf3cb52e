package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.b_2;
import io.reactivex.d_2;

/**
 * Calls repository.deleteMeetingInviteNow for the given id when subscribed. create only stores the
 * arguments.
 */
final class RemindEditCompletable implements d_2 {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindEditCompletable(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static d_2 create(MeetingInviteRepository repository, long id) {
        return new RemindEditCompletable(repository, id);
    }

    @Override
    public void subscribe(b_2 emitter) {
        // Signalling is left to the repository. Checked exceptions it throws pass through
        // unwrapped.
        try {
            repository.deleteMeetingInviteNow(id, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
