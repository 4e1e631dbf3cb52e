/*
 * Message model whose extra payload is an ImTrailVo. Group-entity, single-entity and network loads
 * all call the MessageVo version and then parse the extra JSON through handleExtra. getExtraData
 * converts mImTrailVo back to JSON, or uses the base value when nothing was parsed. The Parcel
 * layout is the base fields, one presence byte, and then the ImTrailVo fields when that byte is 1.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class TrailMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra has been parsed or a Parcel carried one.
     */
    public ImTrailVo mImTrailVo;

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
        // A null or empty extra keeps the current mImTrailVo.
        if (!TextUtils.isEmpty(extra)) {
            mImTrailVo = JsonUtil.fromJson(extra, ImTrailVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        // JSON from here round-trips through handleExtra on the next load.
        if (mImTrailVo != null) {
            return JsonUtil.toJson(mImTrailVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        // The extdata bytes are decoded with the platform default charset before parsing.
        if (info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    public TrailMessageVo() {
        super();
    }

    public static final Parcelable.Creator<TrailMessageVo> CREATOR = new Parcelable.Creator<TrailMessageVo>() {
        @Override
        public TrailMessageVo createFromParcel(Parcel source) {
            return new TrailMessageVo(source);
        }

        @Override
        public TrailMessageVo[] newArray(int size) {
            return new TrailMessageVo[size];
        }
    };

    public TrailMessageVo(Parcel in) {
        super(in);
        // Reads the flag written by writeToParcel; for example, a 0 byte leaves mImTrailVo null
        // and reads nothing further.
        mImTrailVo = in.readByte() != 0 ? new ImTrailVo(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes 1 and then the ImTrailVo fields, or 0 on its own.
        dest.writeByte((byte) (mImTrailVo != null ? 1 : 0));
        if (mImTrailVo != null) {
            mImTrailVo.writeToParcel(dest, flags);
        }
    }

}
