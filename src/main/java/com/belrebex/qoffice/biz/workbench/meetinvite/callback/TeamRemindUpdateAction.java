/*
 * Action holding one TeamRemindVo; setTeamRemindDone runs it after the server accepts the detail
 * change, and it calls TeamRemindRepository.upsertTeamRemind to upsert that vo, as held, into the
 * local database.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.functions.Action;

final class TeamRemindUpdateAction implements Action {

    private final TeamRemindVo vo;

    private TeamRemindUpdateAction(TeamRemindVo vo) {
        this.vo = vo;
    }

    public static Action of(TeamRemindVo vo) {
        return new TeamRemindUpdateAction(
                vo
        );
    }

    @Override
    public void run() throws Exception {
        TeamRemindRepository.upsertTeamRemind(
                vo
        );
    }
}
