/*
 * Wraps the blocking team-service client calls for creating and cancelling an organisation in
 * Observables. The public methods only build the Observable; the client call runs when it is
 * subscribed, on the subscribing thread. The static do methods turn the client's integer status
 * into one value plus completion, or into an error.
 */
package com.belrebex.qoffice.biz.open.team.org;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.TeamOrgSrvClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 远程数据访问
 */
public class TeamOrgRemote {

    public Observable<Long> createTeamObservable(final OrgTeamInfo orgTeamInfo) {
        return Observable.create(CreateTeamOnSubscribe.create(orgTeamInfo));
    }

    static void doCreateTeam(final OrgTeamInfo orgTeamInfo, ObservableEmitter<Long> emitter) throws Exception {
        LongResult orgId = new LongResult();
        StringResult errMsg = new StringResult();
        int code = TeamOrgSrvClient.get().createTeam(orgTeamInfo, orgId, errMsg, 15000, true);
        // Status 0 is success; any other code becomes an AceException carrying that code and the
        // message read back from the client.
        if (code == 0) {
            emitter.onNext(orgId.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, errMsg.getValue()));
        }
    }

    public Observable<Long> cancelTeamObservable(final long orgId, final String reason) {
        return Observable.create(CancelTeamOnSubscribe.create(orgId, reason));
    }

    static void doCancelTeam(final long orgId, final String reason, ObservableEmitter<Long> emitter) throws Exception {
        StringResult errMsg = new StringResult();
        int code = TeamOrgSrvClient.get().cancelTeam(orgId, reason, errMsg);
        if (code == 0) {
            // Emits the id that was asked for, since this call hands back no id of its own.
            emitter.onNext(orgId);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, errMsg.getValue()));
        }
    }
}
