package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Fetches one item (a meeting invitation's detail) through repository.fetchMeetingInviteDetailNow when subscribed. Nothing runs in create.
 */
final class RemindFetchSingle implements ObservableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindFetchSingle(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static ObservableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindFetchSingle(repository, id);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Any throwable from the repository is rethrown as is, so callers see the original type
        // rather than a wrapper.
        try {
            repository.fetchMeetingInviteDetailNow(id, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
