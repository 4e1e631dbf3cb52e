/*
 * Carries a vote payload alongside the ordinary message fields and fills it from any of three
 * sources: a group database row, a single database row or a network message. Each path runs the
 * base loader first and then hands the extra text to handleExtra, which parses it as JSON into
 * imVoteVo. getExtraData turns the vote back into JSON for storage. Parceling appends a one-byte
 * presence flag after the base fields, so the write and read sides must stay in step.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class VoteMessageVo extends MessageVo {
    public ImVoteVo imVoteVo;

    @Override
    public void setGroupFromDb(FlaggedEntity result) {
        super.setGroupFromDb(result);
        handleExtra(result.getExtra());
    }

    @Override
    public void setSingleFromDb(FlaggedOrgEntity result) {
        super.setSingleFromDb(result);
        handleExtra(result.getExtra());
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra leaves imVoteVo untouched, so a vote parsed earlier survives.
        if (!TextUtils.isEmpty(extra)) {
            imVoteVo = JsonUtil.fromJson(extra,ImVoteVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        // Without a vote, the base class decides the stored extra.
        return imVoteVo != null ? JsonUtil.toJson(imVoteVo) : super.getExtraData();
    }

    @Override
    public void setFromNet(ImMessage im) {
        super.setFromNet(im);
        byte[] ext = im.getExtdata();
        if (ext != null) {
            // The bytes are decoded with the platform default charset.
            String extdata = new String(im.getExtdata());
            handleExtra(extdata);
        }
    }

    public VoteMessageVo(Parcel in) {
        super(in);
        // Must read in the same order writeToParcel writes: base fields first, then a presence flag and the vote.
        imVoteVo = in.readByte() != 0 ? new ImVoteVo(in) : null;
    }

    public static final Parcelable.Creator<VoteMessageVo> CREATOR = new Parcelable.Creator<VoteMessageVo>() {
        @Override
        public VoteMessageVo createFromParcel(Parcel in) {
            return new VoteMessageVo(in);
        }

        @Override
        public VoteMessageVo[] newArray(int size) {
            return new VoteMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // 1 means a vote follows and 0 means none; the Parcel constructor reads this byte back
        // before deciding whether to build an ImVoteVo.
        dest.writeByte((byte) (imVoteVo != null ? 1 : 0));
        if (imVoteVo != null) {
            imVoteVo.writeToParcel(dest, flags);
        }
    }

    public VoteMessageVo() {

    }
}
