/*
 * Adapts a schedule edit to Maybe.create by forwarding the stored schedule, the conflict flag and
 * the emitter to modifyScheduleRemote. The Maybe succeeds with ConflictInfo when the server
 * reports conflicting users, completes after the local row is upserted, or errors with the
 * server's code.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

/**
 * Holds the schedule and conflict flag for modifySchedule. modifyScheduleRemote runs each time subscribe
 * is called, not when this object is built.
 */
final class ModifyScheduleOnSubscribe implements io.reactivex.MaybeOnSubscribe {
    private final TeamScheduleRepository repository;
    private final TeamScheduleVo teamScheduleVo;
    private final boolean allowConflict;

    private ModifyScheduleOnSubscribe(TeamScheduleRepository teamScheduleRepository, TeamScheduleVo teamScheduleVo, boolean allowConflict) {
        this.repository = teamScheduleRepository;
        this.teamScheduleVo = teamScheduleVo;
        this.allowConflict = allowConflict;
    }

    public static io.reactivex.MaybeOnSubscribe of(TeamScheduleRepository teamScheduleRepository, TeamScheduleVo teamScheduleVo, boolean allowConflict) {
        return new ModifyScheduleOnSubscribe(teamScheduleRepository, teamScheduleVo, allowConflict);
    }

    @Override
    public void subscribe(io.reactivex.MaybeEmitter emitter) {
        try {
            this.repository.modifyScheduleRemote(this.teamScheduleVo, this.allowConflict, emitter);
        } catch (Throwable throwable) {
            // Rethrown unchanged with T inferred as RuntimeException, and Maybe.create catches it
            // and calls onError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
