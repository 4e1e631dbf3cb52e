/* Stand-in for the AMap map SDK's BitmapDescriptor: the resource of a marker's icon. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
