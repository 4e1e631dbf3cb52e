/*
 * Holds the data of one picture in a message and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order and types.
 * CREATOR is the field Android looks up to rebuild an instance, and it delegates to the Parcel
 * constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture in a message: its server url, local path (and the original when sent in full size), size in pixels and bytes.
 */
public class PictureVo implements Parcelable {

    private String url;
    private String path;
    private String originPath;
    private int width;
    private int height;
    private long size;
    private boolean isGif;
    private boolean isOrigin;

    public PictureVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to go in at
     * the same place in both, or every later value is read from the wrong position.
     */
    public PictureVo(Parcel in) {
        url = in.readString();
        path = in.readString();
        originPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        // Each flag travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        isGif = in.readByte() != 0;
        isOrigin = in.readByte() != 0;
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

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(originPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeByte((byte) (isGif ? 1 : 0));
        dest.writeByte((byte) (isOrigin ? 1 : 0));
    }

    /**
     * Android finds this public static field by its name CREATOR when unparcelling. newArray lets
     * it build typed arrays of the requested length.
     */
    public static final Parcelable.Creator<PictureVo> CREATOR = new Parcelable.Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };
}
