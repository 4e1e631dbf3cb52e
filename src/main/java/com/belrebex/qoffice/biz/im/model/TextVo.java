/*
 * Parcelable holder of an optional ReplyVo and a list of strings. writeToParcel writes a reply
 * presence byte, then the reply fields when present, then the list, and the Parcel constructor
 * reads them back in that order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TextVo implements Parcelable {

    /**
     * Written to the Parcel only when non-null, behind a one-byte flag.
     */
    private ReplyVo reply;

    /**
     * Written as a whole with writeList, so a null list is carried as null rather than as an empty
     * list.
     */
    private List<String> atList;

    public TextVo() {
        super();
    }

    public ReplyVo getReply() {
        return reply;
    }

    public void setReply(ReplyVo reply) {
        this.reply = reply;
    }

    public List<String> getAtList() {
        return atList;
    }

    public void setAtList(List<String> atList) {
        this.atList = atList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag marks whether reply is present; atList is always written (null-safe).
        dest.writeByte((byte) (reply != null ? 1 : 0));
        if (reply != null) {
            reply.writeToParcel(dest, flags);
        }
        dest.writeList(atList);
    }

    public static final Parcelable.Creator<TextVo> CREATOR = new Parcelable.Creator<TextVo>() {

        @Override
        public TextVo createFromParcel(Parcel src) {
            return new TextVo(src);
        }

        @Override
        public TextVo[] newArray(int size) {
            return new TextVo[size];
        }
    };

    public TextVo(Parcel in) {
        // Reads the flag byte first; 0 leaves reply null, and 1 makes ReplyVo consume its own
        // fields from the Parcel.
        reply = in.readByte() != 0 ? new ReplyVo(in) : null;
        // Must come after the reply fields, as in writeToParcel. If null was written,
        // readArrayList returns null.
        atList = in.readArrayList(ClassLoader.getSystemClassLoader());
    }

}
