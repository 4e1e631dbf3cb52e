/*
 * Message model whose extra payload is a TextVo, which holds an optional reply and a list of
 * strings. The load paths delegate to MessageVo and then parse the extra JSON into textVo.
 * getExtraData serialises textVo back, or returns the base value when it is null. Parceling writes
 * a presence byte and, when it is set, TextVo's own layout (reply flag, reply, list).
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class TextMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra is parsed or the Parcel flag is set.
     */
    public TextVo textVo;

    @Override
    public void setSingleFromDb(FlaggedOrgEntity flaggedOrgEntity) {
        super.setSingleFromDb(flaggedOrgEntity);
        // Parsing comes after the base load, and only the entity's extra string feeds it.
        handleExtra(flaggedOrgEntity.getExtra());
    }

    @Override
    public void setGroupFromDb(FlaggedEntity flaggedEntity) {
        super.setGroupFromDb(flaggedEntity);
        handleExtra(flaggedEntity.getExtra());
    }

    @Override
    protected String getExtraData() {
        if (textVo != null) {
            // With a textVo present, its JSON replaces the base class value as the extra data.
            return JsonUtil.toJson(textVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void handleExtra(String extra) {
        // An empty or null extra leaves textVo unchanged.
        if (!TextUtils.isEmpty(extra)) {
            textVo = JsonUtil.fromJson(extra, TextVo.class);
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        // The extdata bytes are decoded with the platform default charset; with no bytes, textVo
        // keeps its value.
        if (info.getExtdata() != null) {
            handleExtra(new String(info.getExtdata()));
        }
    }

    public TextMessageVo() {
        super();
    }

    public static final Parcelable.Creator<TextMessageVo> CREATOR = new Parcelable.Creator<TextMessageVo>() {
        @Override
        public TextMessageVo createFromParcel(Parcel source) {
            return new TextMessageVo(source);
        }

        @Override
        public TextMessageVo[] newArray(int size) {
            return new TextMessageVo[size];
        }
    };

    public TextMessageVo(Parcel in) {
        super(in);
        // Reads a presence flag, then any TextVo fields, after the base fields written by super.writeToParcel.
        if (in.readByte() != 0) {
            textVo = new TextVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This byte is the presence flag that the Parcel constructor tests before it builds a
        // TextVo.
        dest.writeByte(textVo != null ? (byte) 1 : (byte) 0);
        if (textVo != null) {
            textVo.writeToParcel(dest, flags);
        }
    }

}
