/* Stand-in for the AMap map SDK's Marker: a marker that the app added to the map. */
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
