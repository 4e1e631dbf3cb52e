/* Stand-in for the AMap search SDK's PoiItem (the served search artifact holds no classes): a place. */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, String title, String snippet) {
        this.poiId = poiId;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
