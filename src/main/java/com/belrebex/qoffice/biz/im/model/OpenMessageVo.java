/*
 * Message model whose extra payload is an OpenVo, parsed from JSON when the message is loaded from
 * a group entity, a single entity or a network message. getExtraData serialises openVo back to
 * JSON, or falls back to the base value when nothing was parsed. Parceling appends an int presence
 * flag and the OpenVo fields after the MessageVo fields, and the Parcel constructor reads them
 * back in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class OpenMessageVo extends MessageVo {

    /**
     * Stays null when no non-empty extra has been seen.
     */
    public OpenVo openVo;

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
        // A null or empty extra is ignored, so an openVo that is already set is kept.
        if (!TextUtils.isEmpty(extra)) {
            openVo = JsonUtil.fromJson(extra, OpenVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        if (openVo != null) {
            return JsonUtil.toJson(openVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        // The bytes are decoded with the platform default charset. With no extdata, openVo keeps
        // its current value.
        if (info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    public OpenMessageVo() {
        super();
    }

    public static final Parcelable.Creator<OpenMessageVo> CREATOR = new Parcelable.Creator<OpenMessageVo>() {
        @Override
        public OpenMessageVo createFromParcel(Parcel source) {
            return new OpenMessageVo(source);
        }

        @Override
        public OpenMessageVo[] newArray(int size) {
            return new OpenMessageVo[size];
        }
    };

    public OpenMessageVo(Parcel in) {
        super(in);
        // This flag is a full int, not a byte, so it must change together with the writeInt in
        // writeToParcel; a mismatch would shift every read that follows.
        if (in.readInt() != 0) {
            openVo = new OpenVo(in);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes 1 and then the OpenVo fields, or just 0 when openVo is null.
        dest.writeInt(openVo != null ? 1 : 0);
        if (openVo != null) {
            openVo.writeToParcel(dest, flags);
        }
    }

}
