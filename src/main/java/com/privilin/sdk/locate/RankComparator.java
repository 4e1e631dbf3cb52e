/*
 * Casts both arguments to RankedBeacon and compares their RSSI, so a list holding any other type
 * fails with a ClassCastException.
 */
package com.privilin.sdk.locate;

import java.util.Comparator;

/**
 * Orders ranking candidates strongest signal first.
 */
final class RankComparator implements Comparator<Object> {
    RankComparator(BeaconRanker ranker) {
    }

    @Override
    public int compare(Object a, Object b) {
        // b is compared with a, which reverses the natural order: an RSSI of -60 sorts before -75.
        return Integer.compare(((RankedBeacon) b).getRssi(), ((RankedBeacon) a).getRssi());
    }
}
