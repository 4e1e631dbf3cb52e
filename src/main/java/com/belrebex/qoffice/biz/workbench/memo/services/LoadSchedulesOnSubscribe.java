/*
 * Defers a team-wide schedule query: each subscription calls loadSchedulesRemote with the stored
 * team id, time range and emitter. That method emits one TeamScheduleList, then replaces the
 * cached schedules and remarks for that range before completing.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

final class LoadSchedulesOnSubscribe implements io.reactivex.ObservableOnSubscribe {
    private final TeamScheduleRepository repository;
    private final long teamId;
    private final long startTime;
    private final long endTime;

    private LoadSchedulesOnSubscribe(TeamScheduleRepository teamScheduleRepository, long teamId, long startTime, long endTime) {
        this.repository = teamScheduleRepository;
        this.teamId = teamId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static io.reactivex.ObservableOnSubscribe of(TeamScheduleRepository teamScheduleRepository, long teamId, long startTime, long endTime) {
        return new LoadSchedulesOnSubscribe(teamScheduleRepository, teamId, startTime, endTime);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        try {
            this.repository.loadSchedulesRemote(this.teamId, this.startTime, this.endTime, emitter);
        } catch (Throwable throwable) {
            // The exception keeps its type, and Observable.create routes it to onError. A database
            // failure after onNext therefore ends the stream with an error instead of a
            // completion.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
