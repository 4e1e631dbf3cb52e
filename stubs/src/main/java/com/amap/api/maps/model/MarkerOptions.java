/* Stand-in for the AMap map SDK's MarkerOptions. */
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Ignores u and v; AMap's anchor positions the icon.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
