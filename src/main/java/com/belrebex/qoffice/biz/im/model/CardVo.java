/*
 * Carries a shared card's id and organisation name as a Parcelable. Both strings are written and
 * read in the same order, and CREATOR rebuilds copies through the Parcel constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business card shared into a chat.
 */
public class CardVo implements Parcelable {

    private String cardId;
    private String orgName;

    public CardVo() {
    }

    /**
     * Both fields are strings, so swapping the read order would throw nothing. It would instead
     * silently exchange cardId and orgName.
     */
    public CardVo(Parcel in) {
        cardId = in.readString();
        orgName = in.readString();
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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
        dest.writeString(cardId);
        dest.writeString(orgName);
    }

    public static final Parcelable.Creator<CardVo> CREATOR = new Parcelable.Creator<CardVo>() {
        @Override
        public CardVo createFromParcel(Parcel source) {
            return new CardVo(source);
        }

        @Override
        public CardVo[] newArray(int size) {
            return new CardVo[size];
        }
    };
}
