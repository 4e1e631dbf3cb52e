/*
 * Runs team remind operations against TeamRemindClient behind RxJava types. Each public method
 * wraps a source object in Observable.create or Completable.create, so the network request happens
 * only when someone subscribes. The methods ending in Now do the work. Each checks connectivity
 * through the inherited isThereInternetConnection, then makes one synchronous client call. Result
 * code 0 becomes success and any other code becomes onError with AceException(code). A successful
 * detail fetch also posts an EventWorkbenchRead on the default EventBus.
 */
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
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamRemindManager extends NetworkChecker {

    private static TeamRemindManager instance;

    private TeamRemindManager() {
    }

    /**
     * Lazily creates the one instance on first call and returns it afterwards. The private
     * constructor leaves this as the only way to get a manager.
     */
    public static TeamRemindManager getInstance() {
        if (instance == null) {
            instance = new TeamRemindManager();
        }
        return instance;
    }

    /**
     * Cold Observable: each subscription sends its own create request and emits the id returned
     * for it.
     */
    public Observable<Long> createTeamRemind(TeamRemindDetail teamRemindDetail) {
        return Observable.create( TeamRemindCreateSingle.create( this, teamRemindDetail ));
    }

    final void createTeamRemindNow( TeamRemindDetail teamRemindDetail, ObservableEmitter emitter ) throws Exception{
        // If this returns false, no request is made and this method emits nothing itself.
        if (isThereInternetConnection(emitter)) {
            LongResult result = new LongResult();
            String userName = AccountManager.getInstance().getUserName();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            int appCode = UrlConfig.appCode;
            // Sends the account's user name, its current org and the app code with the detail. On
            // success the client writes the new id into result. Example: code 0 with result
            // holding 7 emits 7L then onComplete; code 2 emits only onError(AceException(2)).
            int code = TeamRemindClient.get().createTeamRemind(userName, orgId, appCode, teamRemindDetail, result);
            if (code == 0) {
                emitter.onNext(Long.valueOf(result.getValue()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }


    /**
     * OpenRemindSource.create receives this manager and the id, and Completable.create defers its
     * work until subscription.
     */
    public Completable openRemind( long teamRemindId ){
        return Completable.create( OpenRemindSource.create(this, teamRemindId));
    }
    /**
     * Completes on code 0 and errors with the code otherwise. No value is emitted.
     */
    final void openTeamRemindNow( long teamRemindId, CompletableEmitter observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().openRemind(teamRemindId);
            if (code == 0) {
                observer.onComplete();
            } else {
                observer.onError(new AceException(code));
            }
        }
    }


    /**
     * Deferred like openRemind: nothing is sent until a subscriber arrives, and each subscriber
     * triggers its own request.
     */
    public Completable closeRemind( long teamRemindId ){
        return Completable.create(CloseRemindSource.create(this, teamRemindId));
    }
    /**
     * Same shape as openTeamRemindNow, but calls closeRemind on the client.
     */
    final void closeTeamRemindNow( long teamRemindId, CompletableEmitter observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().closeRemind(teamRemindId);
            if (code == 0) {
                observer.onComplete();
            } else {
                observer.onError(new AceException(code));
            }
        }
    }


    public Completable cancelTeamRemind( long teamRemindId ){
        return Completable.create(CancelRemindSource.create(this, teamRemindId));
    }
    /**
     * Code 0 sends onComplete; any other code sends onError carrying that code.
     */
    final void cancelTeamRemindNow( long teamRemindId, CompletableEmitter observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().cancelTeamRemind(teamRemindId);
            if (code == 0) {
                observer.onComplete();
            } else {
                observer.onError(new AceException(code));
            }
        }
    }


    /**
     * Built with DeleteRemindSource, which is given this manager and the id; Completable.create
     * runs it once per subscription.
     */
    public Completable delTeamRemind( long teamRemindId ){
        return Completable.create(DeleteRemindSource.create(this, teamRemindId));
    }
    /**
     * Only the client call differs from the other Completable methods here; the success and
     * failure mapping is the same.
     */
    final void delTeamRemindNow( long teamRemindId, CompletableEmitter observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            int code = TeamRemindClient.get().delTeamRemind(teamRemindId);
            if (code == 0) {
                observer.onComplete();
            } else {
                observer.onError(new AceException(code));
            }
        }
    }


    public Observable<TeamRemindInfo> getTeamRemindDetail( long teamRemindId ){
        return Observable.create( GetTeamRemindSource.create(this, teamRemindId));
    }
    final void getTeamRemindDetailNow( long teamRemindId, ObservableEmitter emitter ) throws Exception{
        if (isThereInternetConnection(emitter)) {
            // Starts empty and is filled in place by getTeamRemindDetail. It is emitted only when
            // the code is 0.
            TeamRemindInfo remindInfo = new TeamRemindInfo();
            int code = TeamRemindClient.get().getTeamRemindDetail(teamRemindId, remindInfo);
            if (code == 0) {
                emitter.onNext(remindInfo);
                emitter.onComplete();
                // Opening the detail marks the workbench item as read.
                EventBus.getDefault().post(new EventWorkbenchRead());
            } else {
                emitter.onError(new AceException(code));
            }
        }

    }


    /**
     * orgId and needNotice come from the caller and are forwarded unchanged, unlike creation,
     * which reads the org from the account.
     */
    public Completable modTeamRemindDetail( long orgId, TeamRemindDetail remindDetailV2, boolean needNotice ){
        return Completable.create(TeamRemindSource.create( this, orgId, remindDetailV2, needNotice));
    }
    final void modTeamRemindDetailNow( long orgId, TeamRemindDetail remindDetailV2, boolean needNotice, CompletableEmitter observer ) throws Exception{
        if (isThereInternetConnection(observer)) {
            // A non-zero code ends in onError, so a subscriber sees either completion or
            // AceException, never a value.
            int code = TeamRemindClient.get().modTeamRemindDetail(orgId, remindDetailV2,needNotice);
            if (code == 0) {
                observer.onComplete();
            } else {
                observer.onError(new AceException(code));
            }
        }
    }

}
