/*
 * Message model that keeps the extra payload as raw, unparsed text. Database loads store it
 * through handleExtra, which skips empty strings, while network loads assign the decoded bytes
 * directly. getExtraData returns that string as is, with no fallback to MessageVo, so it is null
 * when nothing was stored. The string is parcelled after the base fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class UnknowMessageVo extends MessageVo {

    /**
     * Raw extra text; null until a load or a Parcel supplies it.
     */
    public String extra;

    @Override
    public void setGroupFromDb(FlaggedEntity flaggedEntity) {
        super.setGroupFromDb(flaggedEntity);
        handleExtra(flaggedEntity.getExtra());
    }

    @Override
    public void setSingleFromDb(FlaggedOrgEntity flaggedOrgEntity) {
        super.setSingleFromDb(flaggedOrgEntity);
        handleExtra(flaggedOrgEntity.getExtra());
    }

    @Override
    public void handleExtra(String extra) {
        // Empty or null input leaves extra unchanged, unlike the network path below.
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
    }

    @Override
    protected String getExtraData() {
        // Returns extra even when it is null; the base value is never consulted.
        return extra;
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        if (info.getExtdata() != null) {
            // This bypasses handleExtra, so an empty byte array sets extra to an empty string
            // instead of being ignored. The bytes are decoded with the platform default charset.
            extra = new String(info.getExtdata());
        }
    }

    public UnknowMessageVo() {
        super();
    }

    public static final Parcelable.Creator<UnknowMessageVo> CREATOR = new Parcelable.Creator<UnknowMessageVo>() {
        @Override
        public UnknowMessageVo createFromParcel(Parcel source) {
            return new UnknowMessageVo(source);
        }

        @Override
        public UnknowMessageVo[] newArray(int size) {
            return new UnknowMessageVo[size];
        }
    };

    public UnknowMessageVo(Parcel in) {
        super(in);
        // Reads the string written last by writeToParcel; a null written there comes back as null.
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(extra);
    }

}
