/*
 * Message model whose extra payload is a PraiseVo. The group-entity, single-entity and network
 * load paths all delegate to MessageVo first and then parse the extra JSON in handleExtra.
 * getExtraData serialises mPraiseVo, or returns the base value when nothing was parsed. Parceling
 * adds a one-byte presence flag and the PraiseVo fields after the base fields, in an order that
 * the Parcel constructor mirrors.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class PraiseMessageVo extends MessageVo {

    /**
     * Null when no non-empty extra has been parsed and the Parcel flag was 0.
     */
    public PraiseVo mPraiseVo;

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
        // An empty or null extra keeps the existing mPraiseVo rather than resetting it.
        if (!TextUtils.isEmpty(extra)) {
            mPraiseVo = JsonUtil.fromJson(extra, PraiseVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        // When mPraiseVo is null, the base class supplies the extra data.
        if (mPraiseVo != null) {
            return JsonUtil.toJson(mPraiseVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        // The extdata bytes are decoded with the platform default charset and then passed through
        // handleExtra, so empty text is ignored.
        if (info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    public PraiseMessageVo() {
        super();
    }

    public static final Parcelable.Creator<PraiseMessageVo> CREATOR = new Parcelable.Creator<PraiseMessageVo>() {
        @Override
        public PraiseMessageVo createFromParcel(Parcel source) {
            return new PraiseMessageVo(source);
        }

        @Override
        public PraiseMessageVo[] newArray(int size) {
            return new PraiseMessageVo[size];
        }
    };

    public PraiseMessageVo(Parcel in) {
        super(in);
        // Field order must match writeToParcel: base fields first, then a presence flag and mPraiseVo.
        if (in.readByte() != 0) {
            mPraiseVo = new PraiseVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes 1 followed by the PraiseVo fields, or 0 with nothing after it.
        dest.writeByte(mPraiseVo != null ? (byte) 1 : (byte) 0);
        if (mPraiseVo != null) {
            mPraiseVo.writeToParcel(dest, flags);
        }
    }

}
