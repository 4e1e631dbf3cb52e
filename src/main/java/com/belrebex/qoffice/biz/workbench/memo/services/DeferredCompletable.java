/*
 * Wraps a TeamScheduleRepository's remote schedule delete as a CompletableOnSubscribe, so the call
 * runs only when a Completable built from it is subscribed, and runs again on each subscription.
 * The repository gets the emitter and reports completion or failure through it, and anything it
 * throws is rethrown without wrapping.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class DeferredCompletable implements CompletableOnSubscribe {

    private final TeamScheduleRepository service;

    private final long meetingId;

    /**
     * Private so that instances come only from create, which returns the RxJava interface type.
     */
    private DeferredCompletable(TeamScheduleRepository service,
                                long aMeetingId) {
        this.service = service;
        meetingId = aMeetingId;
    }

    public static CompletableOnSubscribe create(
            TeamScheduleRepository service, long aMeetingId) {
        return new DeferredCompletable(service, aMeetingId);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        try {
            // The emitter is handed over as is, so whether and when the Completable terminates is
            // decided by deleteScheduleRemote.
            service.deleteScheduleRemote(meetingId, emitter);
        } catch (Throwable throwable) {
            // The generic target type lets a checked throwable leave subscribe, which declares
            // none, as the same object, unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
