package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain holder of two strings, md5 and gifMd5, that can be written to and rebuilt from a Parcel;
 * the Parcel order is md5 then gifMd5.
 */
public class SmileVo {
    public SmileVo() {
    }

    /**
     * Fills both fields directly; either value may be null.
     */
    public SmileVo(String md5, String gifMd5) {
        this.md5 = md5;
        this.gifMd5 = gifMd5;
    }

    private String gifMd5;

    private String md5;

    public void writeToParcel(Parcel dest, int flags) {
        // The order here, md5 then gifMd5, must match the Parcel constructor, and writeString
        // accepts null values.
        dest.writeString(md5);
        dest.writeString(gifMd5);
    }

    public static final Parcelable.Creator<SmileVo> CREATOR = new Parcelable.Creator<SmileVo>() {
        @Override
        public SmileVo createFromParcel(Parcel source) {
            return new SmileVo(source);
        }

        @Override
        public SmileVo[] newArray(int size) {
            return new SmileVo[size];
        }
    };

    public SmileVo(Parcel in) {
        // Reads the two strings in the same order that writeToParcel wrote them.
        md5 = in.readString();
        gifMd5 = in.readString();
    }

    /**
     * Returns 0, meaning no special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getGifMd5() {
        return gifMd5;
    }

    public void setGifMd5(String gifMd5) {
        this.gifMd5 = gifMd5;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
