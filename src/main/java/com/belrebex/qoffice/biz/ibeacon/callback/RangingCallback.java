package com.belrebex.qoffice.biz.ibeacon.callback;

import com.privilin.sdk.ResultCallback;
import com.privilin.sdk.locate.BeaconRegion;

import java.util.List;

/**
 * Receives the beacons of each scan round (onDevicesFound); ranked beacons and device groups are
 * not used.
 */
public abstract class RangingCallback implements ResultCallback {

    @Override
    public void onRankedFound(BeaconRegion region, List beacons) {
    }

    @Override
    public void onGroupsFound(BeaconRegion region, List groups) {
    }
}
