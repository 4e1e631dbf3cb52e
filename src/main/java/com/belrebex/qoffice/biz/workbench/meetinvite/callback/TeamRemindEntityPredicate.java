/*
 * Singleton filter used by loadLocalTeamRemind: it casts each element to TeamRemindEntity and
 * keeps it only when TeamRemindRepository.isNonNull returns true, so only non-null entities reach
 * the mapping step.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.TeamRemindEntity;

import io.reactivex.functions.Predicate;

final class TeamRemindEntityPredicate implements Predicate {

    private static final TeamRemindEntityPredicate INSTANCE = new TeamRemindEntityPredicate();

    private TeamRemindEntityPredicate() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return TeamRemindRepository.isNonNull(
                (TeamRemindEntity) o
        );
    }
}
