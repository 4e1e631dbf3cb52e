package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.teamremind.TeamRemindClient;
import com.belrebex.protocol.teamremind.TeamRemindDetail;
import com.belrebex.protocol.teamremind.TeamRemindInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;
import io.reactivex.a_2;
import io.reactivex.b_2;
import io.reactivex.o;
import io.reactivex.p;

/**
 * Public methods return deferred wrappers. The Now methods make the TeamRemindClient call when
 * subscribed and report through the emitter or observer.
 */
public class TeamRemindManager extends NetworkChecker {

    private static TeamRemindManager instance;

    private TeamRemindManager() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static TeamRemindManager getInstance() {
        if (instance == null) {
            instance = new TeamRemindManager();
        }
        return instance;
    }

    public o<Long> createTeamRemind(TeamRemindDetail teamRemindDetail) {
        return o.a( TeamRemindCreateSingle.create( this, teamRemindDetail ));
    }

    final void createTeamRemindNow( TeamRemindDetail teamRemindDetail, p emitter ) throws Exception{
        // If the connection check fails, this method sends nothing to the emitter itself.
        if (isThereInternetConnection(emitter)) {
            LongResult result = new LongResult();
            // Name and org are read from the current account at subscribe time. Only the name is
            // sent, with no user id.
            String userName = AccountManager.getInstance().getUserName();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            int appCode = UrlConfig.appCode;
            int code = TeamRemindClient.get().createTeamRemind(userName, orgId, appCode, teamRemindDetail, result);
            // 0 means success, and the new id is read from result. Any other code becomes an
            // AceException carrying that code.
            if (code == 0) {
                emitter.a(Long.valueOf(result.getValue()));
                emitter.a();
            } else {
                emitter.a(new AceException(code));
            }
        }
    }


    public a_2 openRemind( long teamRemindId ){
        return a_2.a( TeamRemindOpenCompletable.create(this, teamRemindId));
    }
    /**
     * Open, close, cancel and delete share this shape: 0 signals the observer with no value, and
     * anything else becomes an AceException.
     */
    final void openTeamRemindNow( long teamRemindId, b_2 observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().openRemind(teamRemindId);
            if (code == 0) {
                observer.a();
            } else {
                observer.a(new AceException(code));
            }
        }
    }


    public a_2 closeRemind( long teamRemindId ){
        return a_2.a(TeamRemindCloseCompletable.create(this, teamRemindId));
    }
    final void closeTeamRemindNow( long teamRemindId, b_2 observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().closeRemind(teamRemindId);
            if (code == 0) {
                observer.a();
            } else {
                observer.a(new AceException(code));
            }
        }
    }


    public a_2 cancelTeamRemind( long teamRemindId ){
        return a_2.a(TeamRemindCancelCompletable.create(this, teamRemindId));
    }
    final void cancelTeamRemindNow( long teamRemindId, b_2 observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().cancelTeamRemind(teamRemindId);
            if (code == 0) {
                observer.a();
            } else {
                observer.a(new AceException(code));
            }
        }
    }


    public a_2 delTeamRemind( long teamRemindId ){
        return a_2.a(TeamRemindDeleteCompletable.create(this, teamRemindId));
    }
    final void delTeamRemindNow( long teamRemindId, b_2 observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().delTeamRemind(teamRemindId);
            if (code == 0) {
                observer.a();
            } else {
                observer.a(new AceException(code));
            }
        }
    }


    public o<TeamRemindInfo> getTeamRemindDetail( long teamRemindId ){
        return o.a( TeamRemindDetailSingle.create(this, teamRemindId));
    }
    final void getTeamRemindDetailNow( long teamRemindId, p emitter ) throws Exception{
        if (isThereInternetConnection(emitter)) {
            // The client fills remindInfo, and it is passed on only when the code is 0.
            TeamRemindInfo remindInfo = new TeamRemindInfo();
            int code = TeamRemindClient.get().getTeamRemindDetail(teamRemindId, remindInfo);
            if (code == 0) {
                emitter.a(remindInfo);
                // The read event is posted only on success, after the emitter has received the
                // info.
                emitter.a();
                // Opening the detail marks the workbench item as read.
                EventBus.getDefault().post(new EventWorkbenchRead());
            } else {
                emitter.a(new AceException(code));
            }
        }

    }


    public a_2 modTeamRemindDetail( long orgId, TeamRemindDetail remindDetailV2, boolean needNotice ){
        return a_2.a(TeamRemindSource.create( this, orgId, remindDetailV2, needNotice));
    }
    final void modTeamRemindDetailNow( long orgId, TeamRemindDetail remindDetailV2, boolean needNotice, b_2 observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            // orgId comes from the caller rather than the current account, and needNotice is
            // forwarded unchanged.
            int code = TeamRemindClient.get().modTeamRemindDetail(orgId, remindDetailV2,needNotice);
            if (code == 0) {
                observer.a();
            } else {
                observer.a(new AceException(code));
            }
        }
    }

}
