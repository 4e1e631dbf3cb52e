/*
 * Defers a full refresh of team details: each subscription calls syncTeamDetailsRemote with the
 * emitter. That method replaces the cached team map and posts an event before completing, or fails
 * with the server's result code.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableOnSubscribe;

final class SyncTeamDetailsOnSubscribe implements CompletableOnSubscribe {
    private final TeamScheduleRepository repository;

    private SyncTeamDetailsOnSubscribe(TeamScheduleRepository teamScheduleRepository) {
        this.repository = teamScheduleRepository;
    }

    public static CompletableOnSubscribe of(TeamScheduleRepository teamScheduleRepository) {
        return new SyncTeamDetailsOnSubscribe(teamScheduleRepository);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        try {
            this.repository.syncTeamDetailsRemote(emitter);
        } catch (Throwable throwable) {
            // Rethrows unchanged so that Completable.create can route the exception to onError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
