/*
 * Runs personal remind operations against WorkBenchClient behind RxJava types. Each public method
 * only wraps a matching source class in Observable.create or Completable.create, so no request
 * happens until subscription. The source then calls the package-private method ending in Now,
 * passing its emitter. Each of those methods first asks the inherited isThereInternetConnection,
 * then makes one synchronous client call. Result code 0 becomes onNext and onComplete, or just
 * onComplete, and any other code becomes onError with AceException.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.workbench.WorkBenchClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class PersonalRemindManager extends NetworkChecker {
    private static PersonalRemindManager  instance ;

    private PersonalRemindManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The
     * constructor is private, so this is the only way to obtain one.
     */
    public static PersonalRemindManager getInstance() {
        if(instance == null){
            instance = new PersonalRemindManager();
        }
        return instance;
    }



    /**
     * Cold Observable: every subscription sends a new create request, so subscribing twice creates
     * two reminds.
     */
    public Observable<Long> createPersonalRemind(PersonalRemind remind){
        return Observable.create( PersonalRemindCreateSingle.create( this, remind ));
    }

    final void createPersonalRemindNow( PersonalRemind remind, ObservableEmitter emitter ) throws Exception{
        // When this check returns false, the method makes no request and emits nothing itself.
        if( this.isThereInternetConnection(emitter) ) {
            CreateUser user = new CreateUser();
            user.setUid(AccountManager.getInstance().getUid());
            user.setName(AccountManager.getInstance().getUserName());
            LongResult longResult = new LongResult();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            // The creator is the logged-in account's uid and name, and the org is the account's
            // current org. On success the client writes the new id into longResult. Example: code
            // 0 with longResult holding 42 emits 42L and then completes; code 3 emits only
            // onError(AceException(3)).
            int code =  WorkBenchClient.get().createPersonalRemind(user, remind,orgId, UrlConfig.appCode, longResult);
            if (code == 0) {
                emitter.onNext(Long.valueOf(longResult.getValue()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<PersonalRemind> getPersonalRemind( long remindId ){
        return Observable.create( PersonalRemindGetSingle.create( this, remindId ));
    }
    final void getPersonalRemindNow( long remindId, ObservableEmitter emitter ) throws Exception{
        if( this.isThereInternetConnection(emitter) ) {
            // Both objects start empty and are filled in place by getPersonalRemind. Only remind
            // is emitted, and only when the code is 0.
            PersonalRemind remind = new PersonalRemind();
            CreateUser user = new CreateUser();
            int code = WorkBenchClient.get().getPersonalRemind( remindId, remind, user );
            if (code == 0) {
                emitter.onNext(remind);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }


    public Observable<Long> editPersonalRemind( long remindId, PersonalRemind personalRemind ){
        return Observable.create( PersonalRemindEditSingle.create( this, remindId, personalRemind ));
    }
    final void editPersonalRemindNow( long remindId, PersonalRemind personalRemind, ObservableEmitter emitter ) throws Exception{
        if( this.isThereInternetConnection(emitter) ) {
            LongResult id = new LongResult();
            // The emitted Long is whatever the client writes into id, which need not equal
            // remindId.
            int code =  WorkBenchClient.get().editPersonalRemind( remindId,personalRemind, id );
            if (code == 0) {
                emitter.onNext(Long.valueOf(id.getValue()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }


    public Completable delPersonalRemind( long orgId, long remindId ){
        return Completable.create( PersonalRemindDeleteCompletable.create( this, orgId, remindId ));
    }
    /**
     * Takes orgId from the caller, whereas createPersonalRemindNow reads the account's current
     * org. On success only onComplete is sent, because a Completable carries no value.
     */
    final void delPersonalRemindNow( long orgId, long remindId, CompletableEmitter observer ) throws Exception{
        if( this.isThereInternetConnection(observer) ) {
            int code = WorkBenchClient.get().delPersonalRemind( orgId, remindId );
            if( code == 0 ){
                observer.onComplete();
            }else{
                observer.onError( new AceException( code ) );
            }
        }
    }

}
