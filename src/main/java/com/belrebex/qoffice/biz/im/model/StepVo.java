/*
 * Carries a step count ranking shared into a chat (a uid, a name and a url) as a Parcelable. The
 * three strings are written and read back in the same order, and CREATOR rebuilds the object from
 * a parcel.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A step count ranking shared into a chat.
 */
public class StepVo implements Parcelable {

    private String uid;
    private String name;
    private String url;

    public StepVo() {
    }

    /**
     * Same order as writeToParcel: uid, name, url. Any of the three may be null, because Parcel
     * strings keep null.
     */
    public StepVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        url = in.readString();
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
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(url);
    }

    /**
     * Found by Android under the name CREATOR to unparcel a StepVo.
     */
    public static final Parcelable.Creator<StepVo> CREATOR = new Parcelable.Creator<StepVo>() {
        @Override
        public StepVo createFromParcel(Parcel source) {
            return new StepVo(source);
        }

        @Override
        public StepVo[] newArray(int size) {
            return new StepVo[size];
        }
    };
}
