/*
 * Holds a shared place for Android parcels: a title and address, the coordinates as doubles, and
 * the map snapshot as a local path and a url. writeToParcel and the Parcel constructor must list
 * the six fields in the same order, and CREATOR rebuilds an instance through that constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location: coordinates, address, the map snapshot (local path, then url).
 */
public class PositionVo implements Parcelable {

    private String title;
    private String address;
    private double latitude;
    private double longitude;
    private String path;
    private String url;

    public PositionVo() {
    }

    /**
     * Reads in writeToParcel's order: two strings, two doubles, two strings. Swapping latitude and
     * longitude here would raise no error; it would put the place somewhere else, so keep the two
     * lists in step.
     */
    public PositionVo(Parcel in) {
        title = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        path = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(path);
        dest.writeString(url);
    }

    /**
     * Looked up by Android under the name CREATOR; newArray makes a typed array of the given
     * length.
     */
    public static final Parcelable.Creator<PositionVo> CREATOR = new Parcelable.Creator<PositionVo>() {
        @Override
        public PositionVo createFromParcel(Parcel source) {
            return new PositionVo(source);
        }

        @Override
        public PositionVo[] newArray(int size) {
            return new PositionVo[size];
        }
    };
}
