/*
 * Rx mapping function that turns a discovered SDK BeaconDevice into a ScanFilter. It calls
 * buildConfig on the given manager with the beacon captured at creation. The private constructor
 * leaves create as the only entry point, typed as a plain Function.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.privilin.sdk.config.ScanFilter;
import com.privilin.sdk.locate.BeaconDevice;

import io.reactivex.functions.Function;

final class IBeaconResultMapper implements Function<BeaconDevice, ScanFilter> {
  private final BeaconManager beaconManager;

  private final IBeaconVo oldIBeaconVo;

  private IBeaconResultMapper(BeaconManager beaconManager, IBeaconVo oldIBeaconVo) {
    this.beaconManager = beaconManager;
    this.oldIBeaconVo = oldIBeaconVo;
  }

  @Override
  public ScanFilter apply(BeaconDevice scanResult) throws Exception {
    return beaconManager.buildConfig(oldIBeaconVo,scanResult);
  }

  public static Function<BeaconDevice, ScanFilter> create(BeaconManager beaconManager, IBeaconVo beaconVo){
    return new IBeaconResultMapper(beaconManager,beaconVo);
  }
}
