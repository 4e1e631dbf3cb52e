/*
 * Message model whose extra payload is a StepVo. Each load path calls the MessageVo version and
 * then parses the extra JSON through handleExtra. getExtraData serialises mStepVo with
 * DensityUtil.toJson, while parsing goes through JsonUtil.fromJson, so both must agree on the JSON
 * shape for a stored message to load back. The Parcel form adds a one-byte presence flag and the
 * StepVo fields after the base fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class StepMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra is parsed or a Parcel supplies one.
     */
    public StepVo mStepVo;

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
    protected String getExtraData() {
        if (mStepVo != null) {
            // This JSON text is what handleExtra later parses with JsonUtil.fromJson when the
            // message is reloaded.
            return DensityUtil.toJson(mStepVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void handleExtra(String extra) {
        // Null or empty input keeps the existing mStepVo.
        if (!TextUtils.isEmpty(extra)) {
            mStepVo = JsonUtil.fromJson(extra, StepVo.class);
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        if (info.getExtdata() != null) {
            // The extdata bytes are decoded with the platform default charset and then handed to
            // handleExtra.
            handleExtra(new String(info.getExtdata()));
        }
    }

    public StepMessageVo() {
        super();
    }

    public static final Parcelable.Creator<StepMessageVo> CREATOR = new Parcelable.Creator<StepMessageVo>() {
        @Override
        public StepMessageVo createFromParcel(Parcel source) {
            return new StepMessageVo(source);
        }

        @Override
        public StepMessageVo[] newArray(int size) {
            return new StepMessageVo[size];
        }
    };

    public StepMessageVo(Parcel in) {
        super(in);
        // Field order must match writeToParcel: base fields first, then a presence flag and mStepVo.
        mStepVo = in.readByte() != 0 ? new StepVo(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes 1 followed by the StepVo fields, or 0 alone when mStepVo is null.
        dest.writeByte((byte) (mStepVo != null ? 1 : 0));
        if (mStepVo != null) {
            mStepVo.writeToParcel(dest, flags);
        }
    }

}
