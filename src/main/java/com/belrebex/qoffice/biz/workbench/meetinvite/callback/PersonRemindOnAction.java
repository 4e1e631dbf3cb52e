/*
 * RxJava Action holding one TeamRemindVo; when run, it calls
 * TeamRemindRepository.savePersonRemindOn, which sets the personal-remind flag to true on that
 * same object and updates its database row.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.functions.Action;

final class PersonRemindOnAction implements Action {

    private final TeamRemindVo vo;

    private PersonRemindOnAction(TeamRemindVo vo) {
        this.vo = vo;
    }

    public static Action of(TeamRemindVo vo) {
        return new PersonRemindOnAction(
                vo
        );
    }

    @Override
    public void run() throws Exception {
        TeamRemindRepository.savePersonRemindOn(
                vo
        );
    }
}
