/*
 * Carries a team id and a remark id into a Completable. Each subscription calls deleteRemarkRemote
 * with both ids and the emitter, and that method completes after removing the local remark or
 * fails with the server's result code.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableOnSubscribe;

final class DeleteRemarkOnSubscribe implements CompletableOnSubscribe {
    private final TeamScheduleRepository repository;
    private final long teamId;
    private final long remarkId;

    private DeleteRemarkOnSubscribe(TeamScheduleRepository repository, long teamId, long remarkId) {
        this.repository = repository;
        this.teamId = teamId;
        this.remarkId = remarkId;
    }

    public static CompletableOnSubscribe of(TeamScheduleRepository repository, long teamId, long remarkId) {
        return new DeleteRemarkOnSubscribe(repository, teamId, remarkId);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        try {
            repository.deleteRemarkRemote(teamId, remarkId, emitter);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and the outer throw only ends the branch for the
            // compiler. The exception keeps its type when Completable.create hands it to onError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
