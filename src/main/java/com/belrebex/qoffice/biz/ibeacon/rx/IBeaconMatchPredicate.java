/*
 * Rx predicate that passes a scan result only when BeaconManager.containsIBeacon reports the
 * captured beacon in it. The private constructor leaves create as the only entry point, returning
 * a plain Predicate.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.model.ScanIBeaconResult;

import io.reactivex.functions.Predicate;

final class IBeaconMatchPredicate implements Predicate<ScanIBeaconResult> {
  private final IBeaconVo beaconVo;

  private IBeaconMatchPredicate(IBeaconVo beaconVo) {
    this.beaconVo = beaconVo;
  }

  public static Predicate<ScanIBeaconResult> create(IBeaconVo beaconVo) {
    return new IBeaconMatchPredicate(beaconVo);
  }

  @Override
  public boolean test(ScanIBeaconResult result) throws Exception {
    return BeaconManager.containsIBeacon(beaconVo, result);
  }
}
