/*
 * Mapping function bound to the requested remindId; each TeamRemindInfo from the server goes to
 * TeamRemindRepository.updateFromInfo, which builds a TeamRemindVo, stamps that id on it, upserts
 * the row locally and returns the vo.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.protocol.teamremind.TeamRemindInfo;

import io.reactivex.functions.Function;

final class TeamRemindInfoToVo implements Function {

    private final long remindId;

    private TeamRemindInfoToVo(long remindId) {
        this.remindId = remindId;
    }

    public static Function of(long remindId) {
        return new TeamRemindInfoToVo(
                remindId
        );
    }

    @Override
    public Object apply(Object o) throws Exception {
        return TeamRemindRepository.updateFromInfo(
                remindId,
                (TeamRemindInfo) o
        );
    }
}
