/*
 * Source for an Observable that creates one organisation: each subscription sends the stored
 * OrgTeamInfo through TeamOrgRemote.doCreateTeam, which emits the new org id and completes, or
 * signals an error.
 */
package com.belrebex.qoffice.biz.open.team.org;

import com.belrebex.protocol.teamsrv.OrgTeamInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 创建组织
 */
final class CreateTeamOnSubscribe implements ObservableOnSubscribe<Long> {

    private final OrgTeamInfo info;

    private CreateTeamOnSubscribe(OrgTeamInfo info) {
        this.info = info;
    }

    static ObservableOnSubscribe<Long> create(final OrgTeamInfo info) {
        return new CreateTeamOnSubscribe(info);
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        TeamOrgRemote.doCreateTeam(info, emitter);
    }
}
