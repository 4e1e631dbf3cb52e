package com.belrebex.qoffice.biz.open.team.org;

import com.belrebex.protocol.teamsrv.OrgTeamInfo;

import io.reactivex.p;
import io.reactivex.q;

/**
 * 创建组织
 */
final class CreateTeamOnSubscribe implements q<Long> {

    private final OrgTeamInfo info;

    /**
     * Holds the team info until subscription, so each subscriber triggers its own create call.
     */
    private CreateTeamOnSubscribe(OrgTeamInfo info) {
        this.info = info;
    }

    static q<Long> create(final OrgTeamInfo info) {
        return new CreateTeamOnSubscribe(info);
    }

    @Override
    public void subscribe(p<Long> emitter) throws Exception {
        TeamOrgRemote.doCreateTeam(info, emitter);
    }
}
