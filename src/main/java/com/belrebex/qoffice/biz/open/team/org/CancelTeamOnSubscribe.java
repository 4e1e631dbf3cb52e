/*
 * Source for an Observable that cancels one organisation: each subscription runs
 * TeamOrgRemote.doCancelTeam with the stored id and reason, which emits the id and completes on
 * success or signals an error. Subscribing twice sends the request twice.
 */
package com.belrebex.qoffice.biz.open.team.org;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 注销组织
 */
final class CancelTeamOnSubscribe implements ObservableOnSubscribe<Long> {

    private final long orgId;
    private final String reason;

    private CancelTeamOnSubscribe(long orgId, String reason) {
        this.orgId = orgId;
        this.reason = reason;
    }

    static ObservableOnSubscribe<Long> create(final long orgId, final String reason) {
        return new CancelTeamOnSubscribe(orgId, reason);
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        TeamOrgRemote.doCancelTeam(orgId, reason, emitter);
    }
}
