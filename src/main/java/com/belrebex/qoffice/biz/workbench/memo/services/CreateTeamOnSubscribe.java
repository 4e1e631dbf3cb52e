package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

/**
 * Holds the arguments of createTeam. The server call runs each time subscribe is called, not when this
 * object is built.
 */
final class CreateTeamOnSubscribe implements io.reactivex.MaybeOnSubscribe {
    private final TeamScheduleRepository repository;
    private final TeamMemberDetailVo teamMemberDetailVo;

    private CreateTeamOnSubscribe(TeamScheduleRepository teamScheduleRepository, TeamMemberDetailVo teamMemberDetailVo) {
        this.repository = teamScheduleRepository;
        this.teamMemberDetailVo = teamMemberDetailVo;
    }

    public static io.reactivex.MaybeOnSubscribe of(TeamScheduleRepository teamScheduleRepository, TeamMemberDetailVo teamMemberDetailVo) {
        return new CreateTeamOnSubscribe(teamScheduleRepository, teamMemberDetailVo);
    }

    @Override
    public void subscribe(io.reactivex.MaybeEmitter emitter) {
        // createTeamRemote declares Exception. Its throwable leaves with its own type instead of
        // being wrapped.
        try {
            this.repository.createTeamRemote(this.teamMemberDetailVo, emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
