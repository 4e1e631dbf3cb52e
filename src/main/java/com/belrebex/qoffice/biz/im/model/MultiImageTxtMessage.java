/*
 * Extends the base message with a MultiImageTxtVo payload, kept as a JSON extra string in database
 * rows and network messages and as a flagged object in a Parcel. Database and network loads run
 * the base method and then parse the extra in handleExtra. getExtraData serializes the payload
 * back, or falls back to the base value when it is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class MultiImageTxtMessage extends MessageVo {
    public MultiImageTxtVo imageTxtVo;

    public MultiImageTxtMessage() {
    }

    /**
     * Reads a payload after the base fields when the writer marked one as present.
     */
    public MultiImageTxtMessage(Parcel in) {
        super(in);
        // The presence marker here is an int, not a byte, so it has to stay paired with the
        // writeInt in writeToParcel.
        imageTxtVo = in.readInt() != 0 ? new MultiImageTxtVo(in) : null;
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
        return imageTxtVo != null ? JsonUtil.toJson(imageTxtVo) : super.getExtraData();
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra keeps the current imageTxtVo.
        if (!TextUtils.isEmpty(extra)) {
            imageTxtVo = JsonUtil.fromJson(extra, MultiImageTxtVo.class);
        }
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        // Extra is parsed only when extension bytes are present, decoded with the platform default
        // charset.
        if (imMessage.getExtdata() != null)
            handleExtra(new String(imMessage.getExtdata()));
    }

    public static final Parcelable.Creator<MultiImageTxtMessage> CREATOR = new Parcelable.Creator<MultiImageTxtMessage>() {

        @Override
        public MultiImageTxtMessage createFromParcel(Parcel source) {
            return new MultiImageTxtMessage(source);
        }

        @Override
        public MultiImageTxtMessage[] newArray(int size) {
            return new MultiImageTxtMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Int marker, 1 when a payload follows and 0 when none does.
        dest.writeInt(imageTxtVo != null ? 1 : 0);
        if (imageTxtVo != null) {
            imageTxtVo.writeToParcel(dest, flags);
        }
    }
}
