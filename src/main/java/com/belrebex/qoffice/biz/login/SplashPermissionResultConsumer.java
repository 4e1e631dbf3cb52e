/*
 * RxJava consumer that hands a permission request's outcome to the splash activity's
 * onPermissionResult.
 */
package com.belrebex.qoffice.biz.login;

import io.reactivex.functions.Consumer;

final class SplashPermissionResultConsumer implements Consumer {
    private final SplashActivity activity;

    private SplashPermissionResultConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Consumer create(SplashActivity splashActivity) {
        return new SplashPermissionResultConsumer(splashActivity);
    }

    @Override
    public void accept(Object granted) throws Exception {
        // Each emitted item must be a Boolean; any other type fails here with ClassCastException.
        this.activity.onPermissionResult((Boolean) granted);
    }
}
