/*
 * Extends the base message with a LogVo payload, kept as a JSON extra string in database rows and
 * network messages and as a flagged object in a Parcel. Database and network loads run the base
 * method and then hand the extra to handleExtra. getExtraData returns the log JSON, or falls back
 * to the base value when logVo is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class LogMessageVo extends MessageVo {
    public LogVo logVo;

    public LogMessageVo() {

    }

    /**
     * The log payload is read only if its presence marker is set, which matches writeToParcel
     * skipping a null logVo.
     */
    public LogMessageVo(Parcel in) {
        // Base fields come first, matching writeToParcel, which calls the base writer before the
        // presence byte.
        super(in);
        if (in.readByte() != 0) {
            logVo = new LogVo(in);
        }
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
        return logVo != null ? JsonUtil.toJson(logVo) : super.getExtraData();
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        // Both the message and its extension bytes are null-checked; the bytes are decoded with
        // the platform default charset.
        if (imMessage != null && imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra keeps the current logVo.
        if (!TextUtils.isEmpty(extra)) {
            logVo = JsonUtil.fromJson(extra, LogVo.class);
        }
    }

    public static final Parcelable.Creator<LogMessageVo> CREATOR = new Parcelable.Creator<LogMessageVo>() {

        @Override
        public LogMessageVo createFromParcel(Parcel source) {
            return new LogMessageVo(source);
        }

        @Override
        public LogMessageVo[] newArray(int size) {
            return new LogMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Presence byte, 1 or 0, telling the reader whether LogVo fields follow.
        dest.writeByte(logVo != null ? (byte) 1 : (byte) 0);
        if (logVo != null) {
            logVo.writeToParcel(dest, flags);
        }
    }
}
