/*
 * Carries one article's title, description, picture URL and link URL, and can be passed through an
 * Android Parcel. All four fields are strings, so the Parcel constructor and writeToParcel must
 * agree on their order; swapping two lines on only one side silently swaps those values.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of an official account message.
 */
public class Articles implements Parcelable {

    private String title;
    private String description;
    private String picUrl;
    private String url;

    /**
     * All four strings stay null until set.
     */
    public Articles() {
    }

    /**
     * Reads the four strings back in the order writeToParcel wrote them; any written as null come
     * back null.
     */
    public Articles(Parcel in) {
        title = in.readString();
        description = in.readString();
        picUrl = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(picUrl);
        dest.writeString(url);
    }

    /**
     * Android looks this static field up by name when unparcelling; newArray only makes an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<Articles> CREATOR = new Parcelable.Creator<Articles>() {
        @Override
        public Articles createFromParcel(Parcel source) {
            return new Articles(source);
        }

        @Override
        public Articles[] newArray(int size) {
            return new Articles[size];
        }
    };
}
