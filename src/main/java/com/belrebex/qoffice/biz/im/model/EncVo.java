/*
 * Holds an encrypted message envelope as a Parcelable: an organisation id, a key id, the plain
 * message type and two cipher byte arrays. writeToParcel writes a long, two ints and two byte
 * arrays, and the Parcel constructor, reached through CREATOR, reads them in that order. Nothing
 * here encrypts or decrypts; the bytes are stored and returned as given.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An encrypted message body: the organisation and key id it was encrypted with, the plain type, and the cipher bytes of the message and its extra data.
 */
public class EncVo implements Parcelable {

    private long orgId;
    private int key;
    private int msgType;
    private byte[] content;
    private byte[] extraData;

    public EncVo() {
    }

    public EncVo(Parcel in) {
        orgId = in.readLong();
        key = in.readInt();
        msgType = in.readInt();
        // createByteArray returns null if writeByteArray was given null, so content and extraData
        // may each be null after unparcelling. A zero-length array comes back as a new zero-length
        // array.
        content = in.createByteArray();
        extraData = in.createByteArray();
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this object's content.
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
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
        dest.writeLong(orgId);
        dest.writeInt(key);
        dest.writeInt(msgType);
        dest.writeByteArray(content);
        dest.writeByteArray(extraData);
    }

    public static final Parcelable.Creator<EncVo> CREATOR = new Parcelable.Creator<EncVo>() {
        @Override
        public EncVo createFromParcel(Parcel source) {
            return new EncVo(source);
        }

        @Override
        public EncVo[] newArray(int size) {
            return new EncVo[size];
        }
    };
}
