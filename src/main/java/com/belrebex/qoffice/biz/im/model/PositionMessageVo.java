/*
 * Message model whose extra payload is a PositionVo, parsed from JSON on each load path and
 * written back as JSON by getExtraData. Every time a PositionVo is built, whether from JSON or
 * from a Parcel, its url is set from the inherited content field, so that url tracks the message
 * content rather than whatever the payload carried. Parceling writes a presence byte and the
 * PositionVo fields after the base fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class PositionMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra is parsed or a Parcel supplies one; whenever it is set here,
     * its url equals content.
     */
    public PositionVo positionVo;

    @Override
    public void setSingleFromDb(FlaggedOrgEntity flaggedOrgEntity) {
        super.setSingleFromDb(flaggedOrgEntity);
        // handleExtra runs after the super call, so the content it copies into the url is the
        // value present once the base load has finished.
        handleExtra(flaggedOrgEntity.getExtra());
    }

    @Override
    public void setGroupFromDb(FlaggedEntity flaggedEntity) {
        super.setGroupFromDb(flaggedEntity);
        handleExtra(flaggedEntity.getExtra());
    }

    @Override
    protected String getExtraData() {
        if (positionVo != null) {
            return JsonUtil.toJson(positionVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        // The extdata bytes are decoded with the platform default charset; with none, positionVo
        // is left as it was.
        if (info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            positionVo = JsonUtil.fromJson(extra, PositionVo.class);
            // Guards the setUrl call in case fromJson yields null for this input.
            if (positionVo != null) {
                // Overwrites any url that came from the JSON with the message content.
                positionVo.setUrl(content);
            }
        }
    }

    public PositionMessageVo() {
        super();
    }

    public static final Parcelable.Creator<PositionMessageVo> CREATOR = new Parcelable.Creator<PositionMessageVo>() {
        @Override
        public PositionMessageVo createFromParcel(Parcel source) {
            return new PositionMessageVo(source);
        }

        @Override
        public PositionMessageVo[] newArray(int size) {
            return new PositionMessageVo[size];
        }
    };

    public PositionMessageVo(Parcel in) {
        super(in);
        // Reads the presence flag and PositionVo fields that follow the base fields written by
        // super.writeToParcel.
        if (in.readByte() != 0) {
            positionVo = new PositionVo(in);
            // This repeats the url rule of handleExtra for the Parcel path; content has already
            // been restored by super(in) at this point.
            positionVo.setUrl(content);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag byte is read back as the first value after the base fields in the Parcel
        // constructor.
        dest.writeByte((byte) (positionVo != null ? 1 : 0));
        if (positionVo != null) {
            positionVo.writeToParcel(dest, flags);
        }
    }
}
