/*
 * Defers a per-user schedule query until subscription by passing the team id, user id, time range
 * and emitter to loadSchedulesByUserRemote. That method emits one TeamScheduleList and completes
 * without writing to the local database, and subscribing again repeats the server query.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

final class LoadSchedulesByUserOnSubscribe implements io.reactivex.ObservableOnSubscribe {
    private final TeamScheduleRepository repository;
    private final long teamId;
    private final String uid;
    private final long startTime;
    private final long endTime;

    private LoadSchedulesByUserOnSubscribe(TeamScheduleRepository teamScheduleRepository, long teamId, String uid, long startTime, long endTime) {
        this.repository = teamScheduleRepository;
        this.teamId = teamId;
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static io.reactivex.ObservableOnSubscribe of(TeamScheduleRepository teamScheduleRepository, long teamId, String uid, long startTime, long endTime) {
        return new LoadSchedulesByUserOnSubscribe(teamScheduleRepository, teamId, uid, startTime, endTime);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        try {
            this.repository.loadSchedulesByUserRemote(this.teamId, this.uid, this.startTime, this.endTime, emitter);
        } catch (Throwable throwable) {
            // Checked exceptions leave subscribe as they were thrown, because T is inferred as
            // RuntimeException here. Observable.create turns them into onError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
