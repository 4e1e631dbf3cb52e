/*
 * Stateless singleton Consumer used by fetchFromServer's doOnNext, forwarding each server result
 * to replaceCache.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class CacheStoreConsumer implements Consumer {
    private static final CacheStoreConsumer instance = new CacheStoreConsumer();

    private CacheStoreConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object statuses) throws Exception {
        // Through replaceCache, an empty server result also clears the cache.
        UserStatusCacheImpl.replaceCache((Map) statuses);
    }
}
