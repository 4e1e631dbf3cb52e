package com.privilin.sdk.locate;

/**
 * A BeaconRanker candidate: the newest sample of one address with the kind of match, the
 * adjusted signal and the weight the ranking gives it. The signal is the sample's threshold
 * (its measured RSSI).
 */
final class RankedBeacon {
    private final BeaconDevice device;
    private int kind = 0;
    private int adjustedRssi = 0;
    private float weight = 0f;

    RankedBeacon(BeaconRanker ranker, BeaconDevice device) {
        this.device = device;
    }

    BeaconDevice getDevice() {
        return device;
    }

    int getRssi() {
        return device.getThreshold();
    }

    int getKind() {
        return kind;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    int getAdjustedRssi() {
        return adjustedRssi;
    }

    void setAdjustedRssi(int adjustedRssi) {
        this.adjustedRssi = adjustedRssi;
    }

    void setWeight(float weight) {
        this.weight = weight;
    }
}
