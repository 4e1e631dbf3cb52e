/*
 * Singleton that wraps UserStorageCenterClient's attention calls as RxJava Observables. Each
 * public method builds an Observable around one of the OnSubscribe classes, which calls back into
 * the matching package-private method on subscription. That method checks the connection, makes
 * the client call with result holders, and emits either one value and completion or an
 * AceException.
 */
package com.belrebex.qoffice.biz.main.especially.attention;

import android.support.v4.util.Pair;

import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.TreeMap;

public class UserAttentionService extends NetworkChecker{
    private static UserAttentionService instance;

    public static UserAttentionService getInstance() {
        // Creates the single instance lazily on the first call; the private constructor keeps
        // other code from making more.
        if (null == instance) {
            instance = new UserAttentionService();
        }
        return instance;
    }

    private UserAttentionService(){

    }

    public Observable<Pair<Long,ArrayList<StorageUser>>> getUserAttention(long localVersion){
        return Observable.create(GetAttentionOnSubscribe.create(this,localVersion));
    }

    void queryAttention(long localVersion, ObservableEmitter<? super Pair<Long,ArrayList<StorageUser>>> s) throws Exception{
        // When the check returns false the method returns without calling the client, and this
        // method emits nothing further.
        if (!isThereInternetConnection(s))
            return;

        // The client writes its outputs into these holders, and its return code only says whether
        // the call worked. For example, 0 leads to emitting (version, list), while any other code
        // n becomes AceException(n).
        final LongResult version = new LongResult();
        ArrayList<StorageUser> attentionInfos = new ArrayList<>();
        int result = UserStorageCenterClient.get().getUserAttention(localVersion, version, attentionInfos);
        if (result == 0){
            s.onNext(new Pair<>(version.getValue(),attentionInfos));
            s.onComplete();
        }else {
            s.onError(new AceException(result));
        }
    }

    public Observable<Long> addUserAttention(String uid, String detail){
        return Observable.create(AddAttentionOnSubscribe.create(this, uid, detail));
    }

    final void addAttention(String uid, String info, ObservableEmitter<? super Long> s) throws Exception {
        if (!isThereInternetConnection(s))
            return;

        ConnectResult connectResult = new ConnectResult();
        LongResult version = new LongResult();
        int result = UserStorageCenterClient.get().addUserAttention(uid, info, connectResult, version);
        if (result == 0) {
            // A zero return code is not enough on its own: the ConnectResult must also report
            // success. Otherwise the error carries the fixed code 999 instead of a client code.
            if (connectResult.isSuccess()) {
                s.onNext(version.getValue());
                s.onComplete();
            } else {
                s.onError(new AceException(999));
            }
        } else {
            s.onError(new AceException(result));
        }
    }

    public Observable<Long> addUserAttentionBatch(TreeMap<String, String> list) {
        return Observable.create(AddAttentionBatchOnSubscribe.create(this, list));
    }

    /**
     * Same flow as addAttention, but the whole map goes to the client in one call and one version
     * comes back.
     */
    void addAttentionBatch(TreeMap list, ObservableEmitter<? super Long> s) throws Exception {
        if (!isThereInternetConnection(s))
            return;

        ConnectResult connectResult = new ConnectResult();
        LongResult version = new LongResult();
        int result = UserStorageCenterClient.get().addUserAttentionBatch(list, connectResult, version);
        if (result == 0) {
            if (connectResult.isSuccess()) {
                s.onNext(version.getValue());
                s.onComplete();
            } else {
                s.onError(new AceException(999));
            }
        } else {
            s.onError(new AceException(result));
        }
    }

    public Observable<Long> delUserAttention(String uid){
        return Observable.create(DelAttentionOnSubscribe.create(this,uid));
    }

    void delAttention(String uid, ObservableEmitter<? super Long> s) throws Exception {
        if (!isThereInternetConnection(s))
            return;

        // This holder receives the value that is emitted; ret carries the call status.
        final LongResult result = new LongResult();

        int ret = UserStorageCenterClient.get().delUserAttention(uid, result);
        if (ret == 0){
            s.onNext(result.getValue());
            s.onComplete();
        }else {
            s.onError(new AceException(ret));
        }
    }

}
