/*
 * Passes the Volley response of an AutoSignRequest back to AutoSignManager.handleResult, together
 * with the next-time map and org id captured in autoSign. The result is null when parseResult
 * rejected the body, and handleResult ignores a null result.
 */
package com.belrebex.qoffice.biz.sign;

import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.biz.sign.model.AutoSignResult;

import java.util.TreeMap;

final class AutoSignResponseListener implements Response.Listener {
    private final AutoSignManager owner;
    private final TreeMap nextTimes;
    private final long userId;

    private AutoSignResponseListener(AutoSignManager owner, TreeMap nextTimes, long userId) {
        this.owner = owner;
        this.nextTimes = nextTimes;
        this.userId = userId;
    }

    public static Response.Listener create(AutoSignManager owner, TreeMap nextTimes, long userId) {
        return new AutoSignResponseListener(owner, nextTimes, userId);
    }

    @Override
    public void onResponse(Object result) {
        owner.handleResult(nextTimes, userId, (AutoSignResult) result);
    }
}
