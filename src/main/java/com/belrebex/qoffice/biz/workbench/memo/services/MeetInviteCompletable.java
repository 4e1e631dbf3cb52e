/*
 * Wraps one call to repository.signMeetingInviteNow as a Completable source. create only stores
 * the repository and the invite. Nothing reaches the repository until a subscriber triggers
 * subscribe. The emitter is handed over so the repository itself signals completion or error.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class MeetInviteCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final MeetInviteVo meetInvite;

    private MeetInviteCompletable(MeetingInviteRepository repository, MeetInviteVo meetInvite) {
        this.repository = repository;
        this.meetInvite = meetInvite;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, MeetInviteVo meetInvite) {
        return new MeetInviteCompletable(repository, meetInvite);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.signMeetingInviteNow(meetInvite, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns normally, and its RuntimeException return type only lets this
            // line use throw. RxJava's create operator catches a non-fatal throwable from
            // subscribe and passes it to onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
