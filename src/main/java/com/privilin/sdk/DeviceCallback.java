package com.privilin.sdk;

import com.privilin.sdk.locate.BeaconRegion;

import java.util.List;

/**
 * Region events of ranging: the phone entered or left a registered region. The list holds the
 * samples of that round.
 */
public interface DeviceCallback {
    void onRegionEnter(BeaconRegion region, List devices);

    void onRegionExit(BeaconRegion region, List devices);
}
