package com.belrebex.qoffice.biz.ibeacon.model;

import java.util.ArrayList;

/**
 * The beacons seen in one scan round and the number of that round.
 */
public class ScanIBeaconResult {
    private final ArrayList<IBeaconVo> iBeaconVos;
    private final int count;

    public ScanIBeaconResult(ArrayList<IBeaconVo> iBeaconVos, int count) {
        this.iBeaconVos = iBeaconVos;
        this.count = count;
    }

    public ArrayList<IBeaconVo> getiBeaconVos() {
        return iBeaconVos;
    }

    public int getCount() {
        return count;
    }
}
