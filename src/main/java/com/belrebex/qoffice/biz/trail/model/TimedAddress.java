package com.belrebex.qoffice.biz.trail.model;

/**
 * A half-hourly mark of a running trail: where the user was at that time. Stored as JSON in the
 * record's contrail tag.
 */
public class TimedAddress {
    private String addr;
    private double lat;
    private double lng;
    private long time;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
