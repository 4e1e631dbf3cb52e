/*
 * Carries a custom sticker as a Parcelable: its icon id, server url, local path, pixel size and a
 * gif flag. writeToParcel writes a long, two strings, two ints and a byte, and the Parcel
 * constructor, reached through CREATOR, reads the same sequence back. Nothing ties url to path or
 * checks the size, so each field holds only what a caller set.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom sticker: the server url or a local path, its icon id and size.
 */
public class CustomSmileVo implements Parcelable {

    private long iconId;
    /**
     * url and path are independent and either may be null. writeString and readString carry a null
     * back as null.
     */
    private String url;
    private String path;
    /**
     * width and height are unchecked ints, so a sticker built without setting them parcels 0 for
     * both.
     */
    private int width;
    private int height;
    private boolean gif;

    public CustomSmileVo() {
    }

    public CustomSmileVo(Parcel in) {
        // The long must come first, as in writeToParcel. Otherwise every later field is read from
        // the wrong offset.
        iconId = in.readLong();
        url = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for a gif returns true and 0 returns
        // false.
        gif = in.readByte() != 0;
    }

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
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
        dest.writeLong(iconId);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (gif ? 1 : 0));
    }

    public static final Parcelable.Creator<CustomSmileVo> CREATOR = new Parcelable.Creator<CustomSmileVo>() {
        @Override
        public CustomSmileVo createFromParcel(Parcel source) {
            return new CustomSmileVo(source);
        }

        @Override
        public CustomSmileVo[] newArray(int size) {
            return new CustomSmileVo[size];
        }
    };
}
