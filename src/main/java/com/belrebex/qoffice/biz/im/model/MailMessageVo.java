/*
 * Extends the base message with a MailVo payload, stored as a JSON extra string in database rows
 * and network messages and as a flagged object in a Parcel. Database and network loads call the
 * base method, then parse the extra through handleExtra. getExtraData serializes the mail back to
 * JSON, or uses the base value when mMailVo is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class MailMessageVo extends MessageVo {
    public MailVo mMailVo;

    public MailMessageVo() {
    }

    /**
     * Reads the base fields, then a presence flag and mMailVo, in the order writeToParcel writes them.
     */
    public MailMessageVo(Parcel in) {
        super(in);
        if (in.readByte() != 0) {
            mMailVo = new MailVo(in);
        }
    }

    @Override
    public void setGroupFromDb(FlaggedEntity entity) {
        super.setGroupFromDb(entity);
        handleExtra(entity.getExtra());
    }

    @Override
    public void setSingleFromDb(FlaggedOrgEntity entity) {
        super.setSingleFromDb(entity);
        handleExtra(entity.getExtra());
    }

    @Override
    protected String getExtraData() {
        // Returns the mail JSON for the base class to store as the extra, or the base value when
        // there is no mail.
        return mMailVo != null ? JsonUtil.toJson(mMailVo) : super.getExtraData();
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra keeps the current mMailVo.
        if (!TextUtils.isEmpty(extra)) {
            mMailVo = JsonUtil.fromJson(extra, MailVo.class);
        }
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        // Extra is handled only when extension bytes are present; they are decoded with the
        // platform default charset.
        if (imMessage.getExtdata() != null)
            handleExtra(new String(imMessage.getExtdata()));
    }

    public static final Parcelable.Creator<MailMessageVo> CREATOR = new Parcelable.Creator<MailMessageVo>() {

        @Override
        public MailMessageVo createFromParcel(Parcel source) {
            return new MailMessageVo(source);
        }

        @Override
        public MailMessageVo[] newArray(int size) {
            return new MailMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Presence byte written before the payload so the Parcel constructor knows whether to read
        // a MailVo.
        dest.writeByte((byte) (mMailVo != null ? 1 : 0));
        if (mMailVo != null) {
            mMailVo.writeToParcel(dest, flags);
        }
    }
}
