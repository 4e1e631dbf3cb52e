package com.privilin.sdk.locate;

/**
 * How BeaconRanker ranks; in DEFAULT it ranks nothing.
 */
enum RankMode {
    DEFAULT
}
