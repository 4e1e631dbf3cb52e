package com.belrebex.core.util;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * Hands the CALL_PHONE permission result, with the call's number, record flag, name and uid, to
 * onCallPermissionResult.
 */
final class CallPermissionResultConsumer implements Consumer {

    private final Activity activity;
    private final String phoneNumber;
    private final boolean recordCall;
    private final String name;
    private final String uid;

    private CallPermissionResultConsumer(final Activity activity, final String phoneNumber,
            final boolean recordCall, final String name,
            final String uid) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.recordCall = recordCall;
        this.name = name;
        this.uid = uid;
    }

    public static Consumer create(final Activity activity,
            final String phoneNumber, final boolean recordCall, final String name,
            final String uid) {
        return new CallPermissionResultConsumer(activity, phoneNumber, recordCall, name, uid);
    }

    /**
     * The emitted item is cast to Boolean and passed last to onCallPermissionResult.
     */
    @Override
    public void accept(final Object granted) throws Exception {
        CoreHelper.onCallPermissionResult(activity, phoneNumber,
                recordCall, name, uid, (Boolean) granted);
    }

}
