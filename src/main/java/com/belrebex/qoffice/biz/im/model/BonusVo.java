/*
 * Carries a chat gift's detail id and blessing text as a Parcelable. writeToParcel writes a long
 * then a string, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A traffic gift in a chat.
 */
public class BonusVo implements Parcelable {

    /**
     * Starts at 0 until set, and nothing here rejects 0 or negative ids.
     */
    private long giveDetailId;
    private String bless;

    public BonusVo() {
    }

    /**
     * The long must be read first. Reading the string first would take the id's bytes as a string
     * length and misread both fields.
     */
    public BonusVo(Parcel in) {
        giveDetailId = in.readLong();
        bless = in.readString();
    }

    public long getGiveDetailId() {
        return giveDetailId;
    }

    public void setGiveDetailId(long giveDetailId) {
        this.giveDetailId = giveDetailId;
    }

    public String getBless() {
        return bless;
    }

    public void setBless(String bless) {
        this.bless = bless;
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
        dest.writeLong(giveDetailId);
        dest.writeString(bless);
    }

    public static final Parcelable.Creator<BonusVo> CREATOR = new Parcelable.Creator<BonusVo>() {
        @Override
        public BonusVo createFromParcel(Parcel source) {
            return new BonusVo(source);
        }

        @Override
        public BonusVo[] newArray(int size) {
            return new BonusVo[size];
        }
    };
}
