package com.belrebex.core.util;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class CallPermissionResultConsumer implements Consumer {

    private final Activity activity;
    private final String text;
    private final boolean flag;
    private final String title;
    private final String message;

    private CallPermissionResultConsumer(final Activity activity, final String text,
            final boolean flag, final String title,
            final String message) {
        this.activity = activity;
        this.text = text;
        this.flag = flag;
        this.title = title;
        this.message = message;
    }

    public static Consumer create(final Activity activity,
            final String text, final boolean flag, final String title,
            final String message) {
        return new CallPermissionResultConsumer(activity, text, flag, title, message);
    }

    /**
     * The emitted item is cast to Boolean and passed last to onCallPermissionResult.
     */
    @Override
    public void accept(final Object object) throws Exception {
        CoreHelper.onCallPermissionResult(activity, text,
                flag, title, message, (Boolean) object);
    }

}
