package com.belrebex.qoffice.biz.ibeacon.rx;

import com.privilin.sdk.config.e;

import io.reactivex.functions.Function;

/**
 * Passes each SDK value to saveConfigCompletable and emits the BeaconManager it returns, so the
 * stream carries the manager onward.
 */
final class SdkConfigMapper implements Function<e, BeaconManager> {

  private final BeaconManager beaconManager;

  private SdkConfigMapper(BeaconManager beaconManager) {
    this.beaconManager = beaconManager;
  }

  public static Function<e, BeaconManager> create(BeaconManager beaconManager) {
    return new SdkConfigMapper(beaconManager);
  }

  @Override
  public BeaconManager apply(e scanFilter) throws Exception {
    return beaconManager.saveConfigCompletable(scanFilter);
  }
}
