/*
 * RxJava Action holding one TeamRemindVo; when run, it calls
 * TeamRemindRepository.savePersonRemindOff, which sets the personal-remind flag to false on that
 * same object and updates its database row.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.functions.Action;

final class PersonRemindOffAction implements Action {

    private final TeamRemindVo vo;

    private PersonRemindOffAction(TeamRemindVo vo) {
        this.vo = vo;
    }

    public static Action of(TeamRemindVo vo) {
        return new PersonRemindOffAction(
                vo
        );
    }

    @Override
    public void run() throws Exception {
        TeamRemindRepository.savePersonRemindOff(
                vo
        );
    }
}
