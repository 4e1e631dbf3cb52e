/*
 * Wraps SignInIBeaconClient calls in cold RxJava sources, and the service itself is a lazily
 * created singleton. Each method returns an Observable or Completable whose subscribe body first
 * calls the inherited isThereInternetConnection with the emitter. It then makes one synchronous
 * client call that fills an output holder and returns a status code. Code 0 means success: the
 * holder's value is emitted and the stream completes. Any other code becomes an AceException.
 * Nothing runs until subscription, and the work runs on the subscribing thread, so callers pick
 * the scheduler.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import android.util.Log;

import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.protocol.ibeacon.SignInIBeaconClient;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class IBeaconService extends NetworkChecker {
    private static IBeaconService instance = null;

    private IBeaconService() {

    }

    /**
     * Double-checked creation: the second null check inside the lock keeps two threads that both
     * passed the first check from building two instances.
     */
    public static IBeaconService getInstance() {
        if (instance == null) {
            synchronized (IBeaconService.class) {
                if (instance == null) {
                    instance = new IBeaconService();
                }
            }
        }
        return instance;
    }

    /**
     * 过滤未绑定的ibeacon
     */
    public Observable<List<String>> verifyDevices(final ArrayList<String> list, final long orgId) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // When the check returns false, this body emits nothing itself. Any error signal
                // is left to the check, which receives the emitter.
                if (isThereInternetConnection(emitter)) {

                    // An empty input list emits an empty result and completes without calling the
                    // server.
                    if (CollectionUtils.isEmpty(list)) {
                        emitter.onNext(new ArrayList<String>());
                        emitter.onComplete();
                    } else {
                        ArrayList<String> ids = new ArrayList<>();

                        // ids is an out-parameter filled by the client; it is emitted only when
                        // the returned status is 0.
                        int ret = SignInIBeaconClient.get().verifyDevice(orgId, list, ids);
                        if (ret == 0) {
                            emitter.onNext(ids);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new AceException(ret));
                        }
                    }

                }
            }
        });
    }

    /**
     * Asks the server for a beacon id tied to macId and emits the string read from the
     * StringResult holder.
     */
    public Observable<String> genIBeaconId(final long orgId, final String macId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // Logs the subscribing thread's name, because Observable.create runs this body on
                // that thread.
                Log.d("tag", "@@@@ getIBeaconId thread : " + Thread.currentThread().getName());


                if (isThereInternetConnection(emitter)) {
                    StringResult result = new StringResult();

                    int ret = SignInIBeaconClient.get().genIBeaconId(orgId, macId, result);
                    if (ret == 0) {
                        String apId = result.getValue();
                        emitter.onNext(apId);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(ret));
                    }
                }
            }
        });
    }

    /**
     * Emits no value: it only completes on status 0 or errors with the code.
     */
    public Completable saveDevice(final long orgId, final IBeacon beaconInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (isThereInternetConnection(emitter)) {
                    int ret = SignInIBeaconClient.get().saveDevice(orgId, beaconInfo);
                    if (ret == 0) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(ret));
                    }
                }
            }
        });
    }

    public Observable<IBeacon> getDevice(final long orgId, final long id) {
        return Observable.create(new ObservableOnSubscribe<IBeacon>() {
            @Override
            public void subscribe(ObservableEmitter<IBeacon> emitter) throws Exception {
                if (isThereInternetConnection(emitter)) {
                    IBeacon daemonInfo = new IBeacon();

                    // daemonInfo is filled in place by the client and emitted only on status 0.
                    int ret = SignInIBeaconClient.get().getDevice(orgId, id, daemonInfo);
                    if (ret == 0) {
                        emitter.onNext(daemonInfo);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(ret));
                    }
                }
            }
        });
    }

    /**
     * 获取所有工牌UUID
     */
    public Observable<List<String>> getIBeaconIds(final long orgId) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                if (isThereInternetConnection(emitter)) {

                    ArrayList<String> ids = new ArrayList<>();
                    int ret = SignInIBeaconClient.get().getIBeaconIds(orgId, ids);
                    if (ret == 0) {
                        // The log runs after onComplete, so it only reports ids already delivered
                        // downstream.
                        emitter.onNext(ids);
                        emitter.onComplete();
                        Log.d("tag", "@@@@ getIBeaconIds IBeaconIds : " + ids);

                    } else {
                        emitter.onError(new AceException(ret));
                        // Logged after the error has been passed downstream; the status code
                        // itself is carried only in the AceException.
                        Log.d("tag", "@@@@ getIBeaconIds error : ");

                    }
                }
            }
        });
    }

    /**
     * Sends orgId, beaconId, apId and rssi unchanged to the client.
     */
    public Observable<Integer> signIn(final long orgId, final String beaconId, final String apId, final int rssi) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                if (isThereInternetConnection(e)) {
                    IntResult result = new IntResult();

                    // Two values come back: ret says whether the call succeeded, and result holds
                    // the sign-in outcome value that gets emitted.
                    int ret = SignInIBeaconClient.get().signIn(orgId, beaconId, apId, rssi, result);
                    if (ret == 0) {
                        int signRet = result.getValue();
                        e.onNext(signRet);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(ret));
                    }
                }
            }
        });
    }
}
