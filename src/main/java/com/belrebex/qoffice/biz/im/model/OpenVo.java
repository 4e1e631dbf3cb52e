/*
 * Carries an official account card's id, name and avatar as a Parcelable. writeToParcel writes
 * three strings, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An official account card.
 */
public class OpenVo implements Parcelable {

    private String openId;
    private String name;
    private String avatar;

    public OpenVo() {
    }

    /**
     * All three fields are strings, so a changed read order would not throw. It would quietly
     * exchange values, for example putting the name into openId.
     */
    public OpenVo(Parcel in) {
        openId = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
        dest.writeString(openId);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so its name and its public
     * static modifiers must stay as they are.
     */
    public static final Parcelable.Creator<OpenVo> CREATOR = new Parcelable.Creator<OpenVo>() {
        @Override
        public OpenVo createFromParcel(Parcel source) {
            return new OpenVo(source);
        }

        @Override
        public OpenVo[] newArray(int size) {
            return new OpenVo[size];
        }
    };
}
