package com.belrebex.qoffice.biz.ibeacon.rx;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.privilin.sdk.locate.a_2;

import io.reactivex.functions.Function;

/**
 * Turns each scan result into the IBeaconVo that buildConfig derives from the previously known
 * beacon and that result. The old beacon is fixed at creation.
 */
final class IBeaconResultMapper implements Function<a_2, IBeaconVo> {
  private final BeaconManager beaconManager;

  private final IBeaconVo oldIBeaconVo;

  private IBeaconResultMapper(BeaconManager beaconManager, IBeaconVo oldIBeaconVo) {
    this.beaconManager = beaconManager;
    this.oldIBeaconVo = oldIBeaconVo;
  }

  @Override
  public IBeaconVo apply(a_2 scanResult) throws Exception {
    return beaconManager.buildConfig(oldIBeaconVo,scanResult);
  }

  public static Function<a_2,IBeaconVo> create(BeaconManager beaconManager, IBeaconVo beaconVo){
    return new IBeaconResultMapper(beaconManager,beaconVo);
  }
}
