/*
 * Message model whose extra payload is a NewSystemVo, carried as JSON text in the database and on
 * the network, and as a flagged nested object in a Parcel. Each load path (group entity, single
 * entity, network message) first runs the MessageVo version and then passes the extra string to
 * handleExtra, the one place where systemVo is parsed. getExtraData turns systemVo back into JSON
 * for the base class. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class NewSystemMessageVo extends MessageVo {

    /**
     * Null until a non-empty extra has been parsed or a Parcel has carried one; getExtraData and
     * writeToParcel both branch on it.
     */
    public NewSystemVo systemVo;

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
        // With no parsed payload, the MessageVo value is returned as is, so a message whose extra
        // was never parsed keeps whatever the base class holds.
        if (systemVo != null) {
            return JsonUtil.toJson(systemVo);
        } else {
            return super.getExtraData();
        }
    }

    @Override
    public void setFromNet(ImMessage info) {
        super.setFromNet(info);
        if (info != null && info.getExtdata() != null) {
            // The extdata bytes are decoded with the platform default charset before they are
            // parsed as JSON.
            handleExtra(new String(info.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra leaves systemVo unchanged rather than clearing it, so a value set
        // earlier survives a later empty load.
        if (!TextUtils.isEmpty(extra)) {
            systemVo = JsonUtil.fromJson(extra, NewSystemVo.class);
        }
    }

    public NewSystemMessageVo() {
        super();
    }

    public static final Parcelable.Creator<NewSystemMessageVo> CREATOR = new Parcelable.Creator<NewSystemMessageVo>() {
        @Override
        public NewSystemMessageVo createFromParcel(Parcel source) {
            return new NewSystemMessageVo(source);
        }

        @Override
        public NewSystemMessageVo[] newArray(int size) {
            return new NewSystemMessageVo[size];
        }
    };

    public NewSystemMessageVo(Parcel in) {
        super(in);
        // writeToParcel writes a presence byte before systemVo, so it is read only when that
        // byte is set; otherwise systemVo stays null.
        if (in.readByte() != 0) {
            systemVo = new NewSystemVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag byte is 1 when a NewSystemVo follows and 0 when nothing follows; a null
        // systemVo therefore costs exactly one byte.
        dest.writeByte((byte) (systemVo != null ? 1 : 0));
        if (systemVo != null) {
            systemVo.writeToParcel(dest, flags);
        }
    }

}
