/*
 * Holds an approval notice's title, content, action and state, and lets it pass between Android
 * components through a Parcel. The Parcel constructor and writeToParcel must keep the same field
 * order, three strings and then an int, or values land in the wrong fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An approval notice: its text and the action it opens; state 1 once opened.
 */
public class ApproveVo implements Parcelable {

    private String title;
    private String content;
    private String action;
    private int state;

    /**
     * Leaves every string null and state at 0 until the setters fill them.
     */
    public ApproveVo() {
    }

    /**
     * Reads title, content, action and then state, matching writeToParcel; a string written as
     * null reads back as null.
     */
    public ApproveVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        action = in.readString();
        state = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
        dest.writeInt(state);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling; createFromParcel hands the
     * Parcel to the reading constructor.
     */
    public static final Parcelable.Creator<ApproveVo> CREATOR = new Parcelable.Creator<ApproveVo>() {
        @Override
        public ApproveVo createFromParcel(Parcel source) {
            return new ApproveVo(source);
        }

        @Override
        public ApproveVo[] newArray(int size) {
            return new ApproveVo[size];
        }
    };
}
