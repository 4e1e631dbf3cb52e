/*
 * Wraps the blocking EnterpriseServeClient server-list call in an RxJava Observable, served
 * through one lazily created shared instance. The request is made again on each subscription and
 * runs on the subscribing thread.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.enterpriseserve.EntServerInfo;
import com.belrebex.protocol.enterpriseserve.EntServerParam;
import com.belrebex.protocol.enterpriseserve.EnterpriseServeClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class EntServerInfoFetcher {
    private static EntServerInfoFetcher instance = null;

    private EntServerInfoFetcher() {

    }

    public static EntServerInfoFetcher getInstance() {
        if (instance == null) {
            synchronized (EntServerInfoFetcher.class) {
                if (instance == null) {
                    instance = new EntServerInfoFetcher();
                }
            }
        }
        return instance;
    }

    public Observable<EntServerInfo> fetchServerInfo(final EntServerParam param) {
        return Observable.create(emitter -> {
           requestServerList(param,emitter);
        });
    }

    static void requestServerList(EntServerParam param, ObservableEmitter emitter) throws Exception {
        EntServerInfo serverInfo = new EntServerInfo();
        // serverList fills serverInfo in place and returns a status code. 0 means success; any
        // other code becomes an AceException that carries it, so rc 5 gives onError with
        // AceException(5) and no item.
        int rc = EnterpriseServeClient.get().serverList(param, serverInfo);
        if (rc == 0) {
            emitter.onNext(serverInfo);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(rc));
        }
    }

}
