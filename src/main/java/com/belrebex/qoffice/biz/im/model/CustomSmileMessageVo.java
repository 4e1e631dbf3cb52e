/*
 * Holds a CustomSmileVo payload for the base message and resets its URL from the inherited content
 * field each time the payload is rebuilt, either from JSON in handleExtra or from a Parcel in the
 * constructor. The database loaders and setFromNet run the base setter first so that content is in
 * place. getExtraData writes the payload back as JSON, or uses the base value when it is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class CustomSmileMessageVo extends MessageVo {

	public CustomSmileVo	customSmileVo;

	public void setGroupFromDb(FlaggedEntity entity) {
		super.setGroupFromDb(entity);
		handleExtra(entity.getExtra());
	}

	public void setSingleFromDb(FlaggedOrgEntity entity) {
		super.setSingleFromDb(entity);
		handleExtra(entity.getExtra());
	}

	@Override
	protected String getExtraData() {
		if (customSmileVo != null)
			return JsonUtil.toJson(customSmileVo);
		return super.getExtraData();
	}

	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg != null && msg.getExtdata() != null) {
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public void handleExtra(String extra) {
		if (!TextUtils.isEmpty(extra)) {
            customSmileVo = JsonUtil.fromJson(extra, CustomSmileVo.class);
            if (customSmileVo != null)
                customSmileVo.setUrl(content);
		}
	}

    public static final Parcelable.Creator<CustomSmileMessageVo> CREATOR = new Parcelable.Creator<CustomSmileMessageVo>() {

        @Override
        public CustomSmileMessageVo createFromParcel(Parcel source) {
            return new CustomSmileMessageVo(source);
        }

        @Override
        public CustomSmileMessageVo[] newArray(int size) {
            return new CustomSmileMessageVo[size];
        }
    };

	public CustomSmileMessageVo() {
	}
	public CustomSmileMessageVo(Parcel source) {
		super(source);
        // customSmileVo is written only when non-null, so it is read only when its presence flag
        // is set.
        if (source.readByte() != 0) {
            customSmileVo = new CustomSmileVo(source);
            // The URL is restored from content, which super(source) has already read, so it
            // matches what handleExtra would produce.
            customSmileVo.setUrl(content);
        }
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        // This single-byte flag pairs with the readByte call in the constructor.
        dest.writeByte((byte) (customSmileVo != null ? 1 : 0));
        if (customSmileVo != null) {
            customSmileVo.writeToParcel(dest,flags);
        }
	}
}
