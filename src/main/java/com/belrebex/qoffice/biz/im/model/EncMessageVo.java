/*
 * Attaches an EncVo payload to the base message and keeps it in step between the stored JSON
 * extra, the network extdata bytes and a Parcel. Unlike its siblings, it parses the JSON inline in
 * each loader rather than through handleExtra. It always does so after the base setter has filled
 * the common fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class EncMessageVo extends MessageVo {

	public EncVo	encVo;

	public void setGroupFromDb(FlaggedEntity entity) {
		super.setGroupFromDb(entity);
		// A null or empty extra leaves encVo unchanged.
		if (!TextUtils.isEmpty(entity.getExtra())) {
			encVo = JsonUtil.fromJson(entity.getExtra(), EncVo.class);
		}
	}

	public void setSingleFromDb(FlaggedOrgEntity entity) {
		super.setSingleFromDb(entity);
		if (!TextUtils.isEmpty(entity.getExtra())) {
			encVo = JsonUtil.fromJson(entity.getExtra(), EncVo.class);
		}
	}

	@Override
	protected String getExtraData() {
		if (encVo != null)
			return JsonUtil.toJson(encVo);
		return super.getExtraData();
	}

	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg.getExtdata() != null) {
			encVo = JsonUtil.fromJson(new String(msg.getExtdata()), EncVo.class);
		}
	}

	public static final Parcelable.Creator<EncMessageVo> CREATOR = new Parcelable.Creator<EncMessageVo>() {

		@Override
		public EncMessageVo createFromParcel(Parcel source) {
			return new EncMessageVo(source);
		}

		@Override
		public EncMessageVo[] newArray(int size) {
			return new EncMessageVo[size];
		}
	};

	public EncMessageVo() {
	}

	public EncMessageVo(Parcel source) {
		super(source);
		// An int flag of 0 means no payload follows, which leaves encVo null. This read must stay
		// in step with the writeInt call in writeToParcel.
		encVo = source.readInt() != 0 ? new EncVo(source) : null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(encVo != null ? 1 : 0);
		if (encVo != null)
			encVo.writeToParcel(dest, flags);
	}
}
