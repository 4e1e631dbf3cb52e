/*
 * Function that captures one organisation id and uid at creation and, for each status map it
 * receives, returns that user's UserStatusVO via UserStatusCacheImpl.findStatus.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Function;

import java.util.Map;

final class StatusLookupFunction implements Function {
    private final long orgId;
    private final String uid;

    private StatusLookupFunction(long orgId, String uid) {
        this.orgId = orgId;
        this.uid = uid;
    }

    public static Function create(long orgId, String uid) {
        return new StatusLookupFunction(orgId, uid);
    }

    @Override
    public Object apply(Object statuses) throws Exception {
        // A new instance is made per getUserStatus call, since each call carries its own orgId and
        // uid.
        return UserStatusCacheImpl.findStatus(orgId, uid, (Map) statuses);
    }
}
