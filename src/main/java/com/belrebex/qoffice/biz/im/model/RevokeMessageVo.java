/*
 * Message model that adds no extra payload handling: every override simply calls the MessageVo
 * version, so loading, extra data and parceling behave exactly as in the base class. The two
 * public fields are not touched by any of these methods and are not written to the Parcel. A copy
 * rebuilt from a Parcel therefore has revokeId 0 and revokeName null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class RevokeMessageVo extends MessageVo {

    /**
     * Defaults to 0. It is not loaded from the database or the network here, and it is not
     * parcelled.
     */
    public long revokeId;
    /**
     * Defaults to null, and it is not carried through a Parcel.
     */
    public String revokeName;

    @Override
    public void setGroupFromDb(FlaggedEntity flaggedEntity) {
        super.setGroupFromDb(flaggedEntity);
    }

    @Override
    public void setSingleFromDb(FlaggedOrgEntity flaggedOrgEntity) {
        super.setSingleFromDb(flaggedOrgEntity);
    }

    @Override
    protected String getExtraData() {
        return super.getExtraData();
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
    }

    public RevokeMessageVo() {
        super();
    }

    public static final Parcelable.Creator<RevokeMessageVo> CREATOR = new Parcelable.Creator<RevokeMessageVo>() {
        @Override
        public RevokeMessageVo createFromParcel(Parcel source) {
            return new RevokeMessageVo(source);
        }

        @Override
        public RevokeMessageVo[] newArray(int size) {
            return new RevokeMessageVo[size];
        }
    };

    public RevokeMessageVo(Parcel in) {
        // The Parcel layout is exactly the MessageVo layout, with no trailing flag, so it must
        // match the single super.writeToParcel call below.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
