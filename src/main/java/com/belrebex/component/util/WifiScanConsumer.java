/*
 * Receives the permission result from the Wi-Fi scan subscription. Every path emits exactly one
 * Optional and then completes. The Optional holds the latest scan results when the permission was
 * granted and Wi-Fi is enabled, and is empty otherwise. On denial it always shows a toast asking
 * for the permission, with no flag to suppress it.
 */
package com.belrebex.component.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.annimon.stream.Optional;
import com.belrebex.component.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class WifiScanConsumer implements Consumer {
  private final ObservableEmitter<Optional<List<ScanResult>>> subscriber;
  private final Activity activity;

  private WifiScanConsumer(ObservableEmitter<Optional<List<ScanResult>>> subscriber, Activity c) {
    this.subscriber = subscriber;
    this.activity = c;
  }

  public static Consumer create(ObservableEmitter<Optional<List<ScanResult>>> subscriber, Activity c) {
    return new WifiScanConsumer(subscriber, c);
  }

  public void accept(Object granted) throws Exception {
    // Unboxes the Boolean that the permission request emits. A non-Boolean value throws
    // ClassCastException.
    boolean isGranted = ((Boolean) granted).booleanValue();
    if (isGranted) {
      WifiManager wifiMgr = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiMgr.isWifiEnabled()) {
        // Returns the results the system already holds without starting a new scan. A null list
        // becomes an empty Optional.
        subscriber.onNext(Optional.ofNullable((ArrayList)wifiMgr.getScanResults()));
      } else {
          subscriber.onNext(Optional.empty());
      }
    } else {
        subscriber.onNext(Optional.empty());
      ToastUtils.show(activity,"请在设置中授予权限");
    }
    subscriber.onComplete();
  }
}
