package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Calls repository.deleteCommentNow for id (the meeting) and targetId (the comment) when subscribed. Both values are fixed
 * at create time.
 */
final class RemindTargetSingle implements ObservableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;
    private final long targetId;

    private RemindTargetSingle(MeetingInviteRepository repository, long id, long targetId) {
        this.repository = repository;
        this.id = id;
        this.targetId = targetId;
    }

    public static ObservableOnSubscribe create(MeetingInviteRepository repository, long id, long targetId) {
        return new RemindTargetSingle(repository, id, targetId);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // The emitter is handed on untouched. A throw from the repository is rethrown with its
        // original type.
        try {
            repository.deleteCommentNow(id, targetId, emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
