/*
 * Passes the map SDK's map-loaded callback to the detail screen: the listener built by create
 * holds the activity and calls its loadRecord once the map finishes loading.
 */
package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import com.amap.api.maps.AMap;

final class MapLoadedHandler implements AMap.OnMapLoadedListener {
    private final RecordDetailActivity activity;

    private MapLoadedHandler(RecordDetailActivity activity) {
        this.activity = activity;
    }

    public static AMap.OnMapLoadedListener create(RecordDetailActivity activity) {
        return new MapLoadedHandler(activity);
    }

    @Override
    public void onMapLoaded() {
        activity.loadRecord();
    }
}
