/*
 * Carries a shared vote as a Parcelable: vote id, a numeric timestamp, a text time and the
 * sender's name. writeToParcel, the Parcel constructor and CREATOR move them in that fixed order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vote shared into a chat.
 */
public class ImVoteVo implements Parcelable {

    private String voteId;
    /**
     * timestamp and time are separate fields and neither is derived from the other here. A caller
     * that changes one must set the other to keep them in step.
     */
    private long timestamp;
    private String time;
    private String sendName;

    public ImVoteVo() {
    }

    /**
     * The long sits between strings, so it must be read exactly here. Reading it elsewhere would
     * misalign the strings that follow.
     */
    public ImVoteVo(Parcel in) {
        voteId = in.readString();
        timestamp = in.readLong();
        time = in.readString();
        sendName = in.readString();
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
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
        dest.writeString(voteId);
        dest.writeLong(timestamp);
        dest.writeString(time);
        dest.writeString(sendName);
    }

    public static final Parcelable.Creator<ImVoteVo> CREATOR = new Parcelable.Creator<ImVoteVo>() {
        @Override
        public ImVoteVo createFromParcel(Parcel source) {
            return new ImVoteVo(source);
        }

        @Override
        public ImVoteVo[] newArray(int size) {
            return new ImVoteVo[size];
        }
    };
}
