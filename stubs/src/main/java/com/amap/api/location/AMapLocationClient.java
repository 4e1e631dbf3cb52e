/*
 * Stand-in for the AMap location SDK's client (the SDK needs its servers, a key and a device). It
 * answers the positions that a setting gives: the system property (or, failing that, the entry in
 * the classpath file amap-location.properties) "amap.location.positions", a list
 * "lat,lng,address;lat,lng,address;..." given one after the other, every interval, the last one
 * repeating; the address is also the position's POI name. With no setting it answers an error (code 12, no position), as the SDK does without a
 * fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AMapLocationClient {
    public static final String POSITIONS = "amap.location.positions";
    private static int next;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            listener.onLocationChanged(nextLocation());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Starts the setting's list from its first position again. */
    public static synchronized void rewind() {
        next = 0;
    }

    static synchronized AMapLocation nextLocation() {
        List<String[]> positions = positions();
        AMapLocation location = new AMapLocation("stub");
        location.setTime(System.currentTimeMillis());
        if (positions.isEmpty()) {
            location.setErrorCode(12);
            location.setErrorInfo("no position");
            return location;
        }
        String[] p = positions.get(Math.min(next, positions.size() - 1));
        next++;
        location.setLatitude(Double.parseDouble(p[0].trim()));
        location.setLongitude(Double.parseDouble(p[1].trim()));
        location.setAccuracy(10f);
        location.setAddress(p.length > 2 ? p[2].trim() : "");
        location.setPoiName(location.getAddress());
        return location;
    }

    private static List<String[]> positions() {
        String value = System.getProperty(POSITIONS);
        if (value == null) {
            try (InputStream in = AMapLocationClient.class.getClassLoader().getResourceAsStream("amap-location.properties")) {
                if (in != null) {
                    Properties props = new Properties();
                    props.load(in);
                    value = props.getProperty(POSITIONS);
                }
            } catch (Exception ignored) {
            }
        }
        List<String[]> list = new ArrayList<>();
        if (value != null) {
            for (String item : value.split(";")) {
                String[] parts = item.split(",", 3);
                if (parts.length >= 2) {
                    list.add(parts);
                }
            }
        }
        return list;
    }
}
