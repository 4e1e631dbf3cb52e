package com.privilin.sdk.locate;

import java.util.Comparator;

/**
 * Orders ranked beacons nearest first by their estimated distance.
 */
final class DistanceComparator implements Comparator<Object> {
    DistanceComparator(BeaconRanker ranker) {
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(((BeaconDevice) a).getDistance(), ((BeaconDevice) b).getDistance());
    }
}
