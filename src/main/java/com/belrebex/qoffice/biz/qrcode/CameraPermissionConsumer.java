/*
 * Receives the camera-permission result emitted by RxPermissions and passes it, cast to Boolean,
 * to QrcodeActivity.launchIfGranted, which opens the scanner only when it is granted.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class CameraPermissionConsumer implements Consumer {
    private final Activity activity;

    private CameraPermissionConsumer(Activity activity) {
        this.activity = activity;
    }

    public static Consumer of(Activity activity) {
        return new CameraPermissionConsumer(activity);
    }

    @Override
    public void accept(Object granted) throws Exception {
        QrcodeActivity.launchIfGranted(activity, (Boolean) granted);
    }
}
