/*
 * Carries a shared mail as a Parcelable: its url, text, send time, sender and a share value.
 * writeToParcel writes a string, a string, a long, a string and an int, and the Parcel
 * constructor, reached through CREATOR, reads that exact sequence back.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mail shared into a chat.
 */
public class MailVo implements Parcelable {

    private String url;
    private String content;
    /**
     * sendTime is written between two strings, so the reader must call readLong at exactly that
     * place.
     */
    private long sendTime;
    private String sender;
    /**
     * An int rather than a boolean, so whatever value is set, such as 2, is parcelled unchanged;
     * no range is enforced.
     */
    private int isShare;

    public MailVo() {
    }

    /**
     * Positional reads only: a mismatch with writeToParcel shifts every later field rather than
     * raising an error.
     */
    public MailVo(Parcel in) {
        url = in.readString();
        content = in.readString();
        sendTime = in.readLong();
        sender = in.readString();
        isShare = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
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
        dest.writeString(url);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeString(sender);
        dest.writeInt(isShare);
    }

    public static final Parcelable.Creator<MailVo> CREATOR = new Parcelable.Creator<MailVo>() {
        @Override
        public MailVo createFromParcel(Parcel source) {
            return new MailVo(source);
        }

        @Override
        public MailVo[] newArray(int size) {
            return new MailVo[size];
        }
    };
}
