/*
 * Stateless singleton Predicate used by getUserStatus(orgId, uid) to pass only non-null, non-empty
 * status maps.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class LoadedStatusFilter implements Predicate {
    private static final LoadedStatusFilter instance = new LoadedStatusFilter();

    private LoadedStatusFilter() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object statuses) throws Exception {
        // Same test as CachedStatusFilter, applied before the organisation lookup.
        return UserStatusCacheImpl.hasStatuses((Map) statuses);
    }
}
