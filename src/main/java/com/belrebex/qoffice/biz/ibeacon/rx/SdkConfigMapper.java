/*
 * Rx function that hands each ScanFilter to BeaconManager.saveConfigAsync and returns its
 * CompletableSource as the next step. The private constructor leaves create as the only entry
 * point.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import com.privilin.sdk.config.ScanFilter;

import io.reactivex.CompletableSource;

import io.reactivex.functions.Function;

final class SdkConfigMapper implements Function<ScanFilter, CompletableSource> {

  private final BeaconManager beaconManager;

  private SdkConfigMapper(BeaconManager beaconManager) {
    this.beaconManager = beaconManager;
  }

  public static Function<ScanFilter, CompletableSource> create(BeaconManager beaconManager) {
    return new SdkConfigMapper(beaconManager);
  }

  @Override
  public CompletableSource apply(ScanFilter scanFilter) throws Exception {
    return beaconManager.saveConfigAsync(scanFilter);
  }
}
