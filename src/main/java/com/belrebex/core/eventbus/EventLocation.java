/*
 * Holds one location result. The two-argument constructor records a failure code and message, and
 * the four-argument one records coordinates, accuracy and a city code; the address fields are
 * public and set directly.
 */
package com.belrebex.core.eventbus;

public class EventLocation {

    public int errorCode;
    public String errorInfo;
    public String citycode;

    public double lat;
    public double lng;
    public float hAccuracy;

    /**
     * 地址信息
     */
    public String formattedAddress;

    public String country;

    public String province;

    public String district;

    public String street;

    public String streetNum;

    /**
     * POI信息
     */
    public String POIName;

    /**
     * 兴趣点信息AOI
     */
    public String AOIName;

    /**
     * 城市
     */
    public String city;

    /**
     * adcode信息
     */
    public String adcode;

    public EventLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Takes longitude before latitude, the reverse of the field order above.
     */
    public EventLocation(double lng, double lat, float accuracy, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.hAccuracy = accuracy;
        // The cityCode argument is stored in city, so citycode stays null after this constructor.
        this.city = cityCode;
    }
}
