/*
 * Stateless singleton Consumer for UserStatusCacheImpl.refresh that hands each loaded status map
 * to replaceCacheIfNotEmpty.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class CacheReplaceConsumer implements Consumer {
    private static final CacheReplaceConsumer instance = new CacheReplaceConsumer();

    private CacheReplaceConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object statuses) throws Exception {
        // Casts to a raw Map, so any element type is accepted here unchecked.
        UserStatusCacheImpl.replaceCacheIfNotEmpty((Map) statuses);
    }
}
