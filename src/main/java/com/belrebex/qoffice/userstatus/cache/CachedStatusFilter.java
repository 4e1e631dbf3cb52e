/*
 * Stateless singleton Predicate used by observeStatusMap, so that only non-null, non-empty status
 * maps pass downstream.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class CachedStatusFilter implements Predicate {
    private static final CachedStatusFilter instance = new CachedStatusFilter();

    private CachedStatusFilter() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object statuses) throws Exception {
        // Lets an empty local cache fall through to the server fetch that follows it.
        return UserStatusCacheImpl.hasCachedStatuses((Map) statuses);
    }
}
