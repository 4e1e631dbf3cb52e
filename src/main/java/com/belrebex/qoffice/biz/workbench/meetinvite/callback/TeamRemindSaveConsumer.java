/*
 * Consumer bound to the TeamRemindVo being created; each Long the server emits is taken as the new
 * remind id and passed with the vo to TeamRemindRepository.insertTeamRemind, which fills the id
 * and creator fields and saves it.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.functions.Consumer;

final class TeamRemindSaveConsumer implements Consumer {

    private final TeamRemindVo vo;

    private TeamRemindSaveConsumer(TeamRemindVo vo) {
        this.vo = vo;
    }

    public static Consumer of(TeamRemindVo vo) {
        return new TeamRemindSaveConsumer(
                vo
        );
    }

    @Override
    public void accept(Object o) throws Exception {
        TeamRemindRepository.insertTeamRemind(
                vo,
                (Long) o
        );
    }
}
