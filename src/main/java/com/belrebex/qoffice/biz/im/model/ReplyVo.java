/*
 * Carries the message a text replies to as a Parcelable: the sender's uid and name, the content,
 * and the time as a long. The Parcel constructor reads the fields in the order writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The message a text replies to.
 */
public class ReplyVo implements Parcelable {

    private String uid;
    private String name;
    private String content;
    private long time;

    public ReplyVo() {
    }

    /**
     * Three strings, then one long, matching writeToParcel; the two lists must change together.
     */
    public ReplyVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        content = in.readString();
        time = in.readLong();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeLong(time);
    }

    /**
     * Android looks up this field by its name CREATOR when it rebuilds a ReplyVo or an array of
     * them.
     */
    public static final Parcelable.Creator<ReplyVo> CREATOR = new Parcelable.Creator<ReplyVo>() {
        @Override
        public ReplyVo createFromParcel(Parcel source) {
            return new ReplyVo(source);
        }

        @Override
        public ReplyVo[] newArray(int size) {
            return new ReplyVo[size];
        }
    };
}
