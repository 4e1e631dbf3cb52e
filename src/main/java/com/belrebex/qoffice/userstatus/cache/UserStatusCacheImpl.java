/*
 * Holds a process-wide cache of user statuses keyed by organisation id, then uid. It serves reads
 * from the cache first and from UserStatusRepository second. observeStatusMap and
 * getUserStatus(orgId, uid) put the current cache ahead of a server fetch, and take the first
 * non-empty map. A server result overwrites the whole cache through CacheStoreConsumer. refresh
 * reloads in the background and replaces the cache only with a non-empty result. The small
 * singleton classes in this package only forward to the static helpers here.
 */
package com.belrebex.qoffice.userstatus.cache;

import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.userstatus.UserStatusCache;
import com.belrebex.qoffice.userstatus.UserStatusRepository;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存用户状态，先从本地获取，如果不存在再从服务端获取
 */
public class UserStatusCacheImpl implements UserStatusCache {
    /**
     * Static, so every instance shares one cache. ConcurrentHashMap allows reads while a refresh
     * writes. Each top-level replacement is a clear followed by putAll, so a reader can briefly
     * see the cache empty or partly filled.
     */
    private static Map<Long, Map<String, UserStatusVO>> cache = new ConcurrentHashMap<>();

    @Override
    public void refresh() {
        // 主动刷新状态缓存。刷新完成应该马上结果在缓存中
        UserStatusRepository.getInstance().fetchStatuses()
                .compose(RxTransformers.<Map<Long, Map<String, UserStatusVO>>>observeMainTransformer())
                .subscribe(CacheReplaceConsumer.getInstance(), LoadErrorConsumer.getInstance());
    }

    /**
     * An empty or null result from refresh leaves the old cache untouched, unlike replaceCache.
     */
    static void replaceCacheIfNotEmpty(Map map) throws Exception {
        if (map != null && map.size() > 0) {
            cache.clear();
            cache.putAll(map);
        }
    }

    static void ignoreLoadError(Throwable throwable) throws Exception {
    }

    @Override
    public Observable<Map<Long, Map<String, UserStatusVO>>> observeStatusMap() {
        // 先从本地，再从服务端，只返回非空的结果

        return Observable.concat(loadLocal(), fetchFromServer())
                .filter(CachedStatusFilter.getInstance())
                .take(1)
                .compose(RxTransformers.<Map<Long, Map<String, UserStatusVO>>>observeMainTransformer());
    }

    /**
     * Also returns false for a null map, so a null cannot pass the filter.
     */
    static boolean hasCachedStatuses(Map map) throws Exception {
        return map != null && !map.isEmpty();
    }

    @Override
    public UserStatusVO getUserStatus(String uid){

        if(!cache.isEmpty()){

            Map<String, UserStatusVO>  userStatus=null;

            for (Map.Entry<Long, Map<String, UserStatusVO>> item : cache.entrySet()) {
                userStatus = item.getValue();
                if (userStatus!=null&&!userStatus.isEmpty()) {

                    for (Map.Entry<String, UserStatusVO> resu : userStatus.entrySet()) {
                        if(resu.getValue().getUid().equals(uid)){
                            return resu.getValue();
                        }
                    }
                }
            }
        }

        return null;

    }

    @Override
    public Observable<UserStatusVO> getUserStatus(final long orgId, String uid) {
        // Same cache-then-server order as observeStatusMap. The first non-empty map is taken even
        // if it lacks orgId.
        return Observable.concat(loadLocal(), fetchFromServer())
                .filter(LoadedStatusFilter.getInstance())
                .take(1)
                .filter(new Predicate<Map<Long, Map<String, UserStatusVO>>>() {
                    @Override
                    public boolean test(Map<Long, Map<String, UserStatusVO>> map) throws Exception {
                        // A map without this organisation ends the stream with no item rather than
                        // an error.
                        return map.get(orgId) != null;
                    }
                })
                .map(StatusLookupFunction.create(orgId, uid))
                .compose(RxTransformers.<UserStatusVO>observeMainTransformer());
    }

    static boolean hasStatuses(Map map) throws Exception {
        return map != null && !map.isEmpty();
    }

    /**
     * Returns null when uid is absent from the organisation's map. RxJava 2's map then signals a
     * NullPointerException to the subscriber.
     */
    static UserStatusVO findStatus(long orgId, String uid, Map map) throws Exception {
        return ((Map<String, UserStatusVO>) map.get(orgId)).get(uid);
    }

    /**
     * Errors still reach the caller after the doOnError step. Only successful results rewrite the
     * cache.
     */
    private Observable<Map<Long, Map<String, UserStatusVO>>> fetchFromServer() {
        // 从服务端请求更新，并在结果返回时更新缓存
        return UserStatusRepository.getInstance().fetchStatuses()
                .doOnNext(CacheStoreConsumer.getInstance())
                .doOnError(RefreshErrorConsumer.getInstance());
    }

    /**
     * Clears before putAll, so keys missing from the new result are dropped. An empty map leaves
     * the cache empty.
     */
    static void replaceCache(Map map) throws Exception {
        if (map != null) {
            cache.clear();

            cache.putAll(map);
        }
    }

    static void ignoreRefreshError(Throwable throwable) throws Exception {
    }

    private Observable<Map<Long, Map<String, UserStatusVO>>> loadLocal() {
        // Emits the cache map object itself, so subscribers hold the live map that later
        // replacements change in place.
        return Observable.just(cache);
    }

    @Override
    public void clear() {
        // Clears entries only. The map object stays, so later reads and writes keep working.
        if (cache != null)
            cache.clear();
    }
}
