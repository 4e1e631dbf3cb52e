/*
 * Builds create and cancel Observables from TeamOrgRemote and adds a step that resyncs the
 * enterprise contacts through the enterprise service each time an operation succeeds.
 */
package com.belrebex.qoffice.biz.open.team.org;

import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.qoffice.app.AppContext;

import io.reactivex.Observable;

/**
 * 负责同企业通讯录做同步
 */
public class TeamOrgRepository {

    private TeamOrgRemote service;

    public TeamOrgRepository(TeamOrgRemote service) {
        this.service = service;
    }

    public Observable<Long> createTeam(final OrgTeamInfo orgTeamInfo) {
        // doOnNext runs the sync before the id reaches the subscriber; if the sync throws, the
        // subscriber gets that error instead of the id.
        return service.createTeamObservable(orgTeamInfo)
                .doOnNext(CreateTeamSyncConsumer.getInstance());
    }

    static void syncAfterCreate(Long orgId) throws Exception {
        AppContext.getInstance().getEnterpriseService().doSync(false);
    }


    public Observable<Long> cancelTeam(final long teamId, final String reason) {
        return service.cancelTeamObservable(teamId, reason)
                .doOnNext(CancelTeamSyncConsumer.getInstance());
    }

    static void syncAfterCancel(Long teamId) throws Exception {
        AppContext.getInstance().getEnterpriseService().doSync(false);
    }

}
