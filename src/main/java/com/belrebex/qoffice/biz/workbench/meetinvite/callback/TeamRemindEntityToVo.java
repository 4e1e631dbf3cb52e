/*
 * Singleton mapping function used by loadLocalTeamRemind: each element is cast to TeamRemindEntity
 * and converted by TeamRemindRepository.toVo, which builds a TeamRemindVo through
 * TeamRemindMapper.db2Vo.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.TeamRemindEntity;

import io.reactivex.functions.Function;

final class TeamRemindEntityToVo implements Function {

    private static final TeamRemindEntityToVo INSTANCE = new TeamRemindEntityToVo();

    private TeamRemindEntityToVo() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return TeamRemindRepository.toVo(
                (TeamRemindEntity) o
        );
    }
}
