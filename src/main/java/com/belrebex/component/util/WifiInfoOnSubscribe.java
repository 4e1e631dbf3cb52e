/*
 * The subscribe step of NetworkUtils.getWifiInfo. On each subscription it requests coarse and fine
 * location together through RxPermissions. It then hands the combined result to WifiInfoConsumer,
 * which emits to this subscription's emitter.
 */
package com.belrebex.component.util;

import android.Manifest;
import android.app.Activity;
import android.net.wifi.WifiInfo;

import com.annimon.stream.Optional;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class WifiInfoOnSubscribe implements ObservableOnSubscribe<Optional<WifiInfo>> {
    private final Activity activity;
    private final boolean showTip;

    private WifiInfoOnSubscribe(Activity c, boolean showPermissionTip) {
        this.activity = c;
        this.showTip = showPermissionTip;
    }

    public static ObservableOnSubscribe<Optional<WifiInfo>> create(Activity c, boolean showPermissionTip) {
        return new WifiInfoOnSubscribe(c, showPermissionTip);
    }

    @Override
    public void subscribe(ObservableEmitter<Optional<WifiInfo>> emitter) throws Exception {
        // An error from the permission request goes only to PrintStackTraceConsumer. In that case
        // this emitter gets neither an item nor onComplete.
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(WifiInfoConsumer.create(emitter, showTip, activity), PrintStackTraceConsumer.getInstance());
    }
}
