/*
 * Rx Action that calls persistIBeacon on the manager with the beacon and organization id captured
 * at creation. It differs from SaveIBeaconAction only in calling persistIBeacon instead of
 * persistIBeaconNow. Exceptions propagate out of run.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;

import io.reactivex.functions.Action;

final class IBeaconRunAction implements Action {

  private final BeaconManager beaconManager;

  private final IBeaconVo beaconVo;

  private final long orgId;

  private IBeaconRunAction(BeaconManager beaconManager, IBeaconVo beaconVo, long orgId) {
    this.beaconManager = beaconManager;
    this.beaconVo = beaconVo;
    this.orgId = orgId;
  }

  public static Action create(BeaconManager beaconManager, IBeaconVo beaconVo, long orgId) {
    return new IBeaconRunAction(beaconManager, beaconVo, orgId);
  }

  @Override
  public void run() throws Exception {
    beaconManager.persistIBeacon(beaconVo,orgId);
  }
}
