/*
 * Message model whose extra payload is a SmileVo holding two hash strings, parsed from JSON on
 * each load path and serialised back to JSON by getExtraData. Parceling uses an int presence flag,
 * not a byte, and then the SmileVo fields, written by SmileVo.writeToParcel and read by the
 * SmileVo(Parcel) constructor in the same md5-then-gifMd5 order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class SmileMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra has been parsed or the Parcel carried one.
     */
    public SmileVo smileVo;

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
        // Returns JSON for smileVo when it exists, otherwise the MessageVo value.
        if (smileVo != null) {
            return JsonUtil.toJson(smileVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);

        // The extdata bytes are decoded with the platform default charset. A null message or null
        // extdata leaves smileVo unchanged.
        if (info != null && info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra keeps the current smileVo.
        if (!TextUtils.isEmpty(extra)) {
            smileVo = JsonUtil.fromJson(extra, SmileVo.class);
        }
    }

    public SmileMessageVo() {
        super();
    }

    public static final Parcelable.Creator<SmileMessageVo> CREATOR = new Parcelable.Creator<SmileMessageVo>() {
        @Override
        public SmileMessageVo createFromParcel(Parcel source) {
            return new SmileMessageVo(source);
        }

        @Override
        public SmileMessageVo[] newArray(int size) {
            return new SmileMessageVo[size];
        }
    };

    public SmileMessageVo(Parcel in) {
        super(in);

        // smileVo is written only when non-null, so it is read only if the presence flag after the
        // base fields is set.
        if (in.readInt() != 0) {
            smileVo = new SmileVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // An int flag, 1 or 0, which the readInt in the Parcel constructor must match in width.
        dest.writeInt(smileVo != null ? 1 : 0);
        if (smileVo != null) {
            smileVo.writeToParcel(dest, flags);
        }
    }
}
