package com.privilin.sdk;

import com.privilin.sdk.locate.BeaconRegion;

import java.util.List;

/**
 * Results of one dispatch round while monitoring: ranked beacons, the latest samples
 * (BeaconDevice) and the device groups (DeviceGroup), each for the active region (which may be
 * null).
 */
public interface ResultCallback {
    void onRankedFound(BeaconRegion region, List beacons);

    void onGroupsFound(BeaconRegion region, List groups);

    void onDevicesFound(BeaconRegion region, List devices);
}
