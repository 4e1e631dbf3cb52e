/*
 * Defers loading one schedule's detail until subscription: subscribe passes the stored id and the
 * emitter to loadScheduleDetailRemote. That method stores a local copy, emits the mapped schedule
 * once and completes.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

final class LoadScheduleDetailOnSubscribe implements io.reactivex.ObservableOnSubscribe {
    private final TeamScheduleRepository repository;
    private final long scheduleId;

    private LoadScheduleDetailOnSubscribe(TeamScheduleRepository teamScheduleRepository, long scheduleId) {
        this.repository = teamScheduleRepository;
        this.scheduleId = scheduleId;
    }

    public static io.reactivex.ObservableOnSubscribe of(TeamScheduleRepository teamScheduleRepository, long scheduleId) {
        return new LoadScheduleDetailOnSubscribe(teamScheduleRepository, scheduleId);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        try {
            this.repository.loadScheduleDetailRemote(this.scheduleId, emitter);
        } catch (Throwable throwable) {
            // Rethrows without wrapping, and Observable.create catches whatever subscribe throws
            // and sends it to onError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
