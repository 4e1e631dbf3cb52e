/*
 * Observable source that, on every subscription, calls repository.fetchMeetingInviteDetailNow with
 * the stored id and the emitter. It emits whatever the repository pushes for that invite.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RemindDetailSingle implements ObservableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;

    private RemindDetailSingle(MeetingInviteRepository repository, long id) {
        this.repository = repository;
        this.id = id;
    }

    public static ObservableOnSubscribe create(MeetingInviteRepository repository, long id) {
        return new RemindDetailSingle(repository, id);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            repository.fetchMeetingInviteDetailNow(id, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns. RxJava's create operator passes the original throwable to
            // onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
