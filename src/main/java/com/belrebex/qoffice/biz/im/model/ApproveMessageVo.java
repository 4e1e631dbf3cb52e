/*
 * Attaches an ApproveVo payload to the base message and keeps it in step across the stored JSON
 * extra, the extdata bytes of a network ImMessage and an Android Parcel. Each loader lets the base
 * class fill its fields first, then passes the raw extra to handleExtra. getExtraData turns
 * approveVo back into JSON, or falls back to the base value when it is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class ApproveMessageVo extends MessageVo {

	public ApproveVo	approveVo;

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
		if (approveVo != null)
			return JsonUtil.toJson(approveVo);
		return super.getExtraData();
	}

	@Override
	public void handleExtra(String extra) {
		// A null or empty extra skips parsing, so any approveVo already set is kept.
		if (!TextUtils.isEmpty(extra)) {
			approveVo = JsonUtil.fromJson(extra, ApproveVo.class);
		}
	}

	@Override
	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg.getExtdata() != null) {
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public static final Parcelable.Creator<ApproveMessageVo> CREATOR = new Parcelable.Creator<ApproveMessageVo>() {

		@Override
		public ApproveMessageVo createFromParcel(Parcel source) {
			return new ApproveMessageVo(source);
		}

		@Override
		public ApproveMessageVo[] newArray(int size) {
			return new ApproveMessageVo[size];
		}
	};

	public ApproveMessageVo() {
	}
	public ApproveMessageVo(Parcel source) {
		super(source);
		approveVo = source.readInt() != 0 ? new ApproveVo(source) : null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// An int flag of 1 or 0 comes before the payload. The Parcel constructor reads it with
		// readInt, so both sides must use the same width.
		dest.writeInt(approveVo != null ? 1 : 0);
		if (approveVo != null)
			approveVo.writeToParcel(dest, flags);
	}
}
