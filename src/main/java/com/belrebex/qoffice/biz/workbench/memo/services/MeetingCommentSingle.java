/*
 * Defers repository.addCommentNow for one id and comment until an Observable built from this
 * source is subscribed. Each subscription makes its own call with the same stored values, and the
 * repository drives the emitter.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.protocol.meetinginvite.MeetingComment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class MeetingCommentSingle implements ObservableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;
    private final MeetingComment comment;

    private MeetingCommentSingle(MeetingInviteRepository repository, long id, MeetingComment comment) {
        this.repository = repository;
        this.id = id;
        this.comment = comment;
    }

    public static ObservableOnSubscribe create(MeetingInviteRepository repository, long id, MeetingComment comment) {
        return new MeetingCommentSingle(repository, id, comment);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            repository.addCommentNow(id, comment, emitter);
        } catch (Throwable thrown) {
            // Control never gets past rethrow, so the throw keyword only satisfies the compiler.
            // RxJava's create operator turns the escaping throwable into onError on this emitter.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
