/*
 * Carries a shared trail record as a Parcelable: id, start and end times, two addresses, distance
 * and a close type. writeToParcel writes them, and the Parcel constructor, reached through
 * CREATOR, rebuilds them in the same order. The class computes nothing from these values. For
 * example, it does not check that endTime follows startTime and does not derive a duration.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trail record shared into a chat.
 */
public class ImTrailVo implements Parcelable {

    private long recordId;
    private long startTime;
    private long endTime;
    private String startAddress;
    private String endAddress;
    /**
     * Travels as eight bytes through writeDouble and readDouble, so a value such as 3.75 comes
     * back exactly.
     */
    private double distance;
    /**
     * A raw int that this class gives no meaning to and does not range-check.
     */
    private int closeType;

    public ImTrailVo() {
    }

    /**
     * The three leading longs share a type, so a changed order among them would swap the times
     * silently rather than fail.
     */
    public ImTrailVo(Parcel in) {
        recordId = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        startAddress = in.readString();
        endAddress = in.readString();
        distance = in.readDouble();
        closeType = in.readInt();
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeDouble(distance);
        dest.writeInt(closeType);
    }

    public static final Parcelable.Creator<ImTrailVo> CREATOR = new Parcelable.Creator<ImTrailVo>() {
        @Override
        public ImTrailVo createFromParcel(Parcel source) {
            return new ImTrailVo(source);
        }

        @Override
        public ImTrailVo[] newArray(int size) {
            return new ImTrailVo[size];
        }
    };
}
