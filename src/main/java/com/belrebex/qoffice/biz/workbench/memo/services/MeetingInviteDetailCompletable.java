/*
 * Carries one change to a meeting invite detail as a Completable source. The id, the detail object
 * and the notice flag are fixed when create runs. subscribe hands all of them, plus the emitter,
 * to repository.modifyMeetingInviteNow. The repository then decides when to signal completion or
 * error.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.protocol.meetinginvite.MeetingInviteDetail;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class MeetingInviteDetailCompletable implements CompletableOnSubscribe {
    private final MeetingInviteRepository repository;
    private final long id;
    private final MeetingInviteDetail detail;
    /**
     * Forwarded to modifyMeetingInviteNow exactly as given; this class never reads it itself.
     */
    private final boolean needNotice;

    private MeetingInviteDetailCompletable(MeetingInviteRepository repository, long id, MeetingInviteDetail detail, boolean needNotice) {
        this.repository = repository;
        this.id = id;
        this.detail = detail;
        this.needNotice = needNotice;
    }

    public static CompletableOnSubscribe create(MeetingInviteRepository repository, long id, MeetingInviteDetail detail, boolean needNotice) {
        return new MeetingInviteDetailCompletable(repository, id, detail, needNotice);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            repository.modifyMeetingInviteNow(id, detail, needNotice, emitter);
        } catch (Throwable thrown) {
            // The original throwable leaves unchanged, and RxJava's create operator delivers a
            // non-fatal one to the emitter's onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
