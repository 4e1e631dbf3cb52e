/*
 * Rx Action that calls persistIBeaconNow on the manager with the captured beacon and organization
 * id when run. Because run declares throws Exception, any failure from that call propagates to the
 * enclosing stream.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;

import io.reactivex.functions.Action;

final class SaveIBeaconAction implements Action {

  private final BeaconManager beaconManager;

  private final IBeaconVo beaconVo;

  private final long orgId;

  private SaveIBeaconAction(BeaconManager beaconManager, IBeaconVo beaconVo, long orgId) {
    this.beaconManager = beaconManager;
    this.beaconVo = beaconVo;
    this.orgId = orgId;
  }

  public static Action create(BeaconManager beaconManager, IBeaconVo beaconVo, long orgId) {
    return new SaveIBeaconAction(beaconManager, beaconVo, orgId);
  }

  @Override
  public void run() throws Exception {
    beaconManager.persistIBeaconNow(beaconVo, orgId);
  }
}
