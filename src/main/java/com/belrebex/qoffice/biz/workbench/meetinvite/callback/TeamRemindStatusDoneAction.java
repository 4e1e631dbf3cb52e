/*
 * Action holding one TeamRemindVo; cancelTeamRemind runs it after the server cancel completes, and
 * it calls TeamRemindRepository.saveStatusDone, which sets the vo's status to 2 and updates its
 * row.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.functions.Action;

final class TeamRemindStatusDoneAction implements Action {

    private final TeamRemindVo vo;

    private TeamRemindStatusDoneAction(TeamRemindVo vo) {
        this.vo = vo;
    }

    public static Action of(TeamRemindVo vo) {
        return new TeamRemindStatusDoneAction(
                vo
        );
    }

    @Override
    public void run() throws Exception {
        TeamRemindRepository.saveStatusDone(
                vo
        );
    }
}
