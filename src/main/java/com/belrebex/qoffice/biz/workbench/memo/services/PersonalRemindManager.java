package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.workbench.WorkBenchClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import io.reactivex.a_2;
import io.reactivex.b_2;
import io.reactivex.o;
import io.reactivex.p;

/**
 * Public methods only build deferred wrappers. The matching Now method makes the WorkBenchClient
 * call when subscribed and reports through the emitter.
 */
public class PersonalRemindManager extends NetworkChecker {
    private static PersonalRemindManager  instance ;

    private PersonalRemindManager() {
    }

    /**
     * Created on the first call, with the same instance returned afterwards.
     */
    public static PersonalRemindManager getInstance() {
        if(instance == null){
            instance = new PersonalRemindManager();
        }
        return instance;
    }



    public o<Long> createPersonalRemind(PersonalRemind remind){
        return o.a( PersonalRemindCreateSingle.create( this, remind ));
    }

    final void createPersonalRemindNow( PersonalRemind remind, p emitter ) throws Exception{
        // When the connection check fails, this method passes nothing to the emitter itself.
        if( this.isThereInternetConnection(emitter) ) {
            // The creator is the current account, read at subscribe time rather than when
            // createPersonalRemind was called.
            CreateUser user = new CreateUser();
            user.setUid(AccountManager.getInstance().getUid2());
            user.setName(AccountManager.getInstance().getUserName());
            LongResult longResult = new LongResult();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            int code =  WorkBenchClient.get().createPersonalRemind(user, remind,orgId, UrlConfig.appCode, longResult);
            // A code of 0 means success. Any other code reaches the emitter wrapped in an
            // AceException carrying that code.
            if (code == 0) {
                emitter.a(Long.valueOf(longResult.getValue()));
                emitter.a();
            } else {
                emitter.a(new AceException(code));
            }
        }
    }

    public o<PersonalRemind> getPersonalRemind( long remindId ){
        return o.a( PersonalRemindGetSingle.create( this, remindId ));
    }
    final void getPersonalRemindNow( long remindId, p emitter ) throws Exception{
        if( this.isThereInternetConnection(emitter) ) {
            // The client fills in remind and user. Only remind is passed on.
            PersonalRemind remind = new PersonalRemind();
            CreateUser user = new CreateUser();
            int code = WorkBenchClient.get().getPersonalRemind( remindId, remind, user );
            if (code == 0) {
                emitter.a(remind);
                emitter.a();
            } else {
                emitter.a(new AceException(code));
            }
        }
    }


    public o<Long> editPersonalRemind( long remindId, PersonalRemind personalRemind ){
        return o.a( PersonalRemindEditSingle.create( this, remindId, personalRemind ));
    }
    final void editPersonalRemindNow( long remindId, PersonalRemind personalRemind, p emitter ) throws Exception{
        if( this.isThereInternetConnection(emitter) ) {
            LongResult id = new LongResult();
            int code =  WorkBenchClient.get().editPersonalRemind( remindId,personalRemind, id );
            if (code == 0) {
                emitter.a(Long.valueOf(id.getValue()));
                emitter.a();
            } else {
                emitter.a(new AceException(code));
            }
        }
    }


    public a_2 delPersonalRemind( long orgId, long remindId ){
        return a_2.a( PersonalRemindDeleteCompletable.create( this, orgId, remindId ));
    }
    final void delPersonalRemindNow( long orgId, long remindId, b_2 observer ) throws Exception{
        if( this.isThereInternetConnection(observer) ) {
            // orgId comes from the caller here, not from the current account as it does in create.
            int code = WorkBenchClient.get().delPersonalRemind( orgId, remindId );
            if( code == 0 ){
                observer.a();
            }else{
                observer.a( new AceException( code ) );
            }
        }
    }

}
