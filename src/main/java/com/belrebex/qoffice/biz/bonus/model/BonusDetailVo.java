/*
 * An immutable record of a taken traffic gift that travels between screens inside an Intent as a
 * Parcelable; the result screen reads only its chat name, amount, title and activation date.
 */
package com.belrebex.qoffice.biz.bonus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A traffic gift the user has taken, as the result screen shows it: from which chat, which
 * organisation paid, how much and from when it counts.
 */
public class BonusDetailVo implements Parcelable {

    /**
     * chatId and orgId have no getter, but they are still parcelled and so survive the trip.
     */
    private final String chatId;
    private final String chatName;
    private final long orgId;
    private final int trafficCount;
    private final String title;
    private final long activationDate;

    public BonusDetailVo(String chatId, String chatName, long orgId, int trafficCount, String title, long activationDate) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.orgId = orgId;
        this.trafficCount = trafficCount;
        this.title = title;
        this.activationDate = activationDate;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value into the wrong field.
     */
    protected BonusDetailVo(Parcel in) {
        chatId = in.readString();
        chatName = in.readString();
        orgId = in.readLong();
        trafficCount = in.readInt();
        title = in.readString();
        activationDate = in.readLong();
    }

    public String getChatName() {
        return chatName;
    }

    public int getTrafficCount() {
        return trafficCount;
    }

    public String getTitle() {
        return title;
    }

    public long getActivationDate() {
        return activationDate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatId);
        dest.writeString(chatName);
        dest.writeLong(orgId);
        dest.writeInt(trafficCount);
        dest.writeString(title);
        dest.writeLong(activationDate);
    }

    /**
     * The platform looks this field up by the name CREATOR to rebuild the object, as when
     * GetBonusActivity reads its extra.
     */
    public static final Creator<BonusDetailVo> CREATOR = new Creator<BonusDetailVo>() {
        @Override
        public BonusDetailVo createFromParcel(Parcel in) {
            return new BonusDetailVo(in);
        }

        @Override
        public BonusDetailVo[] newArray(int size) {
            return new BonusDetailVo[size];
        }
    };
}
