/*
 * Holds one beacon's record so it can be passed between Android components as a Parcelable.
 * Equality and hash code use only deviceId, so two instances with the same device address match in
 * lists or sets even when their other fields differ. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. toString prints only the device id and the composite beacon
 * id.
 */
package com.belrebex.qoffice.biz.ibeacon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IBeaconVo implements Parcelable {

    private long id;
    private String deviceName;
    private String deviceId;
    /**
     * Composite id, for example the "uuid_txPower_interval" text built by IBeaconMapper.sdkToVo.
     */
    private String IBeaconId;

    /**
     * Distance bucket; IBeaconMapper.convertDistance yields 20 or 80.
     */
    private int distance;

    private String targets;
    private String notes;
    private long orgId;

    /**
     * Because equals looks only at deviceId, an instance built here matches any instance with the
     * same deviceId.
     */
    public IBeaconVo(String deviceId) {
        this.deviceId = deviceId;
    }

    public IBeaconVo() {

    }

    public long getOrgId(){
        return orgId;
    }

    public void setOrgId(long orgId){
        this.orgId = orgId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIBeaconId() {
        return IBeaconId;
    }

    public void setIBeaconId(String IBeaconId) {
        this.IBeaconId = IBeaconId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTargets() {
        return targets;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IBeaconVo that = (IBeaconVo) o;

        // This instance must have a deviceId set or the call throws; a null deviceId on the other
        // side just gives false.
        return deviceId.equals(that.deviceId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal objects share a hash; it also needs a non-null deviceId.
        return deviceId.hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor reads back in.
        dest.writeLong(this.id);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceId);
        dest.writeString(this.IBeaconId);
        dest.writeInt(this.distance);
        dest.writeString(this.targets);
        dest.writeString(this.notes);
        dest.writeLong(this.orgId);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put values in
     * the wrong fields.
     */
    protected IBeaconVo(Parcel in) {
        this.id = in.readLong();
        this.deviceName = in.readString();
        this.deviceId = in.readString();
        this.IBeaconId = in.readString();
        this.distance = in.readInt();
        this.targets = in.readString();
        this.notes = in.readString();
        this.orgId = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<IBeaconVo> CREATOR = new Parcelable.Creator<IBeaconVo>() {
        @Override
        public IBeaconVo createFromParcel(Parcel source) {
            return new IBeaconVo(source);
        }

        @Override
        public IBeaconVo[] newArray(int size) {
            return new IBeaconVo[size];
        }
    };

    @Override
    public String toString() {
        return "IBeaconVo{" +
                "deviceId='" + deviceId + '\'' +
                ", IBeaconId='" + IBeaconId + '\'' +
                '}';
    }
}
