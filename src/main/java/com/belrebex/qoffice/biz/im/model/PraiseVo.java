/*
 * Carries a praise notice as a Parcelable: a title, content text and an action string. The three
 * strings are written and read back in the same order, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A praise notice with an action.
 */
public class PraiseVo implements Parcelable {

    private String title;
    private String content;
    private String action;

    public PraiseVo() {
    }

    /**
     * Reads title, content and action in the order writeToParcel writes them; a null string
     * written there comes back as null.
     */
    public PraiseVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        action = in.readString();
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
        dest.writeString(content);
        dest.writeString(action);
    }

    /**
     * Android finds this field by the name CREATOR to unparcel a PraiseVo.
     */
    public static final Parcelable.Creator<PraiseVo> CREATOR = new Parcelable.Creator<PraiseVo>() {
        @Override
        public PraiseVo createFromParcel(Parcel source) {
            return new PraiseVo(source);
        }

        @Override
        public PraiseVo[] newArray(int size) {
            return new PraiseVo[size];
        }
    };
}
