/*
 * The subscribe step of NetworkUtils.scanWifiNetworks. On each subscription it requests coarse and
 * fine location together and forwards the combined result to WifiScanConsumer.
 */
package com.belrebex.component.util;

import android.Manifest;
import android.app.Activity;
import android.net.wifi.ScanResult;

import com.annimon.stream.Optional;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class WifiScanOnSubscribe implements ObservableOnSubscribe<Optional<List<ScanResult>>> {
  private final Activity activity;

  private WifiScanOnSubscribe(Activity c) {
    this.activity = c;
  }

  public static ObservableOnSubscribe<Optional<List<ScanResult>>> create(Activity c) {
    return new WifiScanOnSubscribe(c);
  }

  @Override
  public void subscribe(ObservableEmitter<Optional<List<ScanResult>>> emitter) throws Exception {
    // Request errors are only printed by StackTraceLogConsumer. They do not reach the emitter, so
    // the Observable then never completes.
    new RxPermissions(activity)
            .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(WifiScanConsumer.create(emitter, activity), StackTraceLogConsumer.getInstance());
  }
}
