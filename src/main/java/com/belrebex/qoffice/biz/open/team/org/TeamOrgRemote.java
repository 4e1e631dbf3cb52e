package com.belrebex.qoffice.biz.open.team.org;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.TeamOrgSrvClient;

import io.reactivex.o;
import io.reactivex.p;

/**
 * 远程数据访问
 */
public class TeamOrgRemote {

    /**
     * The create call runs only when subscribed, through CreateTeamOnSubscribe.
     */
    public o<Long> createTeamObservable(final OrgTeamInfo orgTeamInfo) {
        return o.a(CreateTeamOnSubscribe.create(orgTeamInfo));
    }

    static void doCreateTeam(final OrgTeamInfo orgTeamInfo, p<Long> emitter) throws Exception {
        LongResult orgId = new LongResult();
        StringResult errMsg = new StringResult();
        // A return code of 0 means success. Any other code is turned into an AceException carrying
        // the server's error text.
        int code = TeamOrgSrvClient.get().createTeam(orgTeamInfo, orgId, errMsg, 15000, true);
        if (code == 0) {
            emitter.a(orgId.getValue());
            emitter.a();
        } else {
            emitter.a(new AceException(code, errMsg.getValue()));
        }
    }

    public o<Long> cancelTeamObservable(final long orgId, final String reason) {
        return o.a(CancelTeamOnSubscribe.create(orgId, reason));
    }

    /**
     * On success this emits the id it was given, not a value returned by the server.
     */
    static void doCancelTeam(final long orgId, final String reason, p<Long> emitter) throws Exception {
        StringResult errMsg = new StringResult();
        int code = TeamOrgSrvClient.get().cancelTeam(orgId, reason, errMsg);
        if (code == 0) {
            emitter.a(orgId);
            emitter.a();
        } else {
            emitter.a(new AceException(code, errMsg.getValue()));
        }
    }
}
