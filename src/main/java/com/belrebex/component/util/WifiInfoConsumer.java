/*
 * Receives the permission result from the Wi-Fi info subscription and completes that Observable.
 * Every path emits exactly one Optional and then onComplete. The result is the current connection
 * info when the permission was granted and Wi-Fi is on, and empty otherwise. When a permission is
 * denied and showTip is set, it also asks the user, through a toast on the given Activity, to
 * grant the permission in settings.
 */
package com.belrebex.component.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.annimon.stream.Optional;
import com.belrebex.component.BaseApplication;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class WifiInfoConsumer implements Consumer {
    private final ObservableEmitter<Optional<WifiInfo>> subscriber;
    private final boolean showTip;
    private final Activity activity;

    private WifiInfoConsumer(ObservableEmitter<Optional<WifiInfo>> subscriber, boolean showTip, Activity act) {
        this.subscriber = subscriber;
        this.showTip = showTip;
        activity = act;
    }

    public static Consumer create(ObservableEmitter<Optional<WifiInfo>> subscriber, boolean showTip, Activity act) {
        return new WifiInfoConsumer(subscriber, showTip, act);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Unboxes the Boolean that the permission request emits. The cast fails on any other type.
        boolean isGranted = (boolean)o;
        if (isGranted) {
            // The WifiManager comes from the application context, not the Activity. The Activity
            // is used only for the toast.
            WifiManager wifiMgr = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr.isWifiEnabled()) {
                // ofNullable turns a null connection info into an empty Optional instead of
                // throwing.
                subscriber.onNext(Optional.ofNullable(wifiMgr.getConnectionInfo()));
            } else {
                subscriber.onNext(Optional.empty());
            }
        } else {
            subscriber.onNext(Optional.empty());
            if (showTip) {
                ToastUtils.show(activity,"请在设置中授予权限");
            }
        }
        subscriber.onComplete();
    }
}
