/*
 * Message model whose extra payload is an ImScheduleVo, parsed from JSON when the message comes
 * from a group entity, a single entity or the network. getExtraData writes scheduleVo back as
 * JSON, or defers to MessageVo when there is no parsed value. Parceling appends a presence byte
 * and, only when that byte is 1, the ImScheduleVo fields after the base fields. The constructor
 * reads them in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class ScheduleMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra has been parsed or the Parcel flag was set.
     */
    public ImScheduleVo scheduleVo;

    @Override
    public void setGroupFromDb(FlaggedEntity flaggedEntity) {
        super.setGroupFromDb(flaggedEntity);
        // Parsing runs after the base load, so only the extra string from the entity feeds
        // scheduleVo.
        handleExtra(flaggedEntity.getExtra());
    }

    @Override
    public void setSingleFromDb(FlaggedOrgEntity flaggedOrgEntity) {
        super.setSingleFromDb(flaggedOrgEntity);
        handleExtra(flaggedOrgEntity.getExtra());
    }

    @Override
    protected String getExtraData() {
        if (scheduleVo != null) {
            // The JSON produced here is what handleExtra parses back when the message is loaded
            // again.
            return JsonUtil.toJson(scheduleVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        // The extdata bytes are decoded with the platform default charset before parsing.
        if (info != null && info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra leaves scheduleVo untouched.
        if (!TextUtils.isEmpty(extra)) {
            scheduleVo = JsonUtil.fromJson(extra, ImScheduleVo.class);
        }
    }

    public ScheduleMessageVo() {
        super();
    }

    public static final Parcelable.Creator<ScheduleMessageVo> CREATOR = new Parcelable.Creator<ScheduleMessageVo>() {
        @Override
        public ScheduleMessageVo createFromParcel(Parcel source) {
            return new ScheduleMessageVo(source);
        }

        @Override
        public ScheduleMessageVo[] newArray(int size) {
            return new ScheduleMessageVo[size];
        }
    };

    public ScheduleMessageVo(Parcel in) {
        super(in);
        // scheduleVo is written only when non-null, so it is read only if the preceding flag byte
        // is set; otherwise it stays null.
        if (in.readByte() != 0) {
            scheduleVo = new ImScheduleVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The byte written here is the flag that the Parcel constructor checks before it reads
        // ImScheduleVo.
        dest.writeByte(scheduleVo != null ? (byte) 1 : (byte) 0);
        if (scheduleVo != null) {
            scheduleVo.writeToParcel(dest, flags);
        }
    }

}
