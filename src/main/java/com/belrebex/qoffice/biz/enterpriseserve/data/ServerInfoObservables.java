/*
 * Builds the Observables that the service screens subscribe to: stored app lists read from the
 * database, and a remote fetch that is mapped to EntServerInfoVO and saved to storage before it
 * reaches the subscriber.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import com.belrebex.protocol.enterpriseserve.EntServerInfo;
import com.belrebex.qoffice.biz.enterpriseserve.data.cache.EntServerInfoCache;
import com.belrebex.qoffice.biz.enterpriseserve.util.EntServerParamFactory;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ServerInfoObservables {

    /*公司通缓存*/
    public Observable<EntServerInfoVO> loadServerInfoWithCache() {
        // concat subscribes to the remote fetch only after the cache read completes. A subscriber
        // gets the stored company and hot apps first and the fresh list second, and a fetch error
        // arrives after the cached item.
        return Observable.concat(loadCtCache(), fetchRemoteServerInfo());
    }

    /*全部缓存*/
    public Observable<EntServerInfoVO> loadCachedServerInfo() {
        return loadBaseCache();
    }

    /*公司通缓存*/
    public Observable<EntServerInfoVO> loadCtCache() {
        return Observable.create(emitter -> {
            subscribeCtCache(emitter);
        });
    }

    /**
     * The database is read at subscription time, on the subscribing thread.
     */
    static void subscribeCtCache(ObservableEmitter emitter) throws Exception {
        emitter.onNext(EntServerInfoCache.getInstance().getCtServerInfo());
        emitter.onComplete();
    }

    /*基础应用缓存*/
    public Observable<EntServerInfoVO> loadBaseCache() {
        return Observable.create(emitter -> {
            subscribeBaseCache(emitter);
        });
    }

    static void subscribeBaseCache(ObservableEmitter emitter) throws Exception {
        emitter.onNext(EntServerInfoCache.getInstance().getBaseServerInfo());
        emitter.onComplete();
    }

    /*除基础应用外 缓存 和远程共用逻辑*/
    public Observable<EntServerInfoVO> fetchRemoteServerInfo() {
        // doOnNext hands each item to the cache before passing it on. That save is only posted to
        // the repository's handler, so the item may not be stored yet when the subscriber sees it.
        return EntServerInfoFetcher.getInstance()
                .fetchServerInfo(EntServerParamFactory.create())
                .map((toVo))
                .doOnNext(saveToCache);
    }

    private static Function<EntServerInfo, EntServerInfoVO> toVo = serverInfo -> {
        return EnterpriseServiceMapper.INSTANCE.entServerInfoToVO(serverInfo);
    };

    private static Consumer<EntServerInfoVO> saveToCache = ent -> {
        EntServerInfoCache.getInstance().saveServerInfo(ent);
    };

}
