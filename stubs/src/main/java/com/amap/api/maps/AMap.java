/*
 * Stand-in for the AMap map SDK's AMap (the map SDK renders with native code, which can't load here).
 * A plain stand-in that draws nothing but keeps what the app adds to the map (markers, lines, the
 * camera), and calls the loaded listener once it is set.
 */
package com.amap.api.maps;

import android.location.Location;
import android.util.Pair;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10f;
    private LocationSource locationSource;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * The zoom at which both corners fit, and their centre: each level halves the span, from a
     * whole world (about 40,000 km) at level 0 over a 256 dp wide view; padding is not measured.
     */
    public Pair<Float, LatLng> calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng a, LatLng b) {
        float[] d = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, d);
        float level = d[0] <= 0 ? MAX_ZOOM : (float) (Math.log(40075016.0 / d[0]) / Math.log(2));
        level = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        return new Pair<>(level, new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> target = new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null) {
            listener.onMapLoaded();
        }
    }
}
