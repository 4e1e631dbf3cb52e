package com.privilin.sdk.locate;

/**
 * RegionMonitor's record of one address: its state (RegionMonitor.STATE_*), the region it last
 * matched, and whether the current pass has seen it.
 */
final class RegionState {
    int state = RegionMonitor.STATE_IDLE;
    BeaconRegion region = null;
    boolean scanned = false;

    RegionState(RegionMonitor monitor) {
    }
}
