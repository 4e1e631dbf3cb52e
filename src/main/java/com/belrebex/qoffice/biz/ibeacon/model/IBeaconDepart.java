package com.belrebex.qoffice.biz.ibeacon.model;

/**
 * A department a beacon applies to, as stored (JSON list) in the beacon's targets.
 */
public class IBeaconDepart {
    private long targetId;
    private String targetName;

    public IBeaconDepart(long targetId, String targetName) {
        this.targetId = targetId;
        this.targetName = targetName;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }
}
