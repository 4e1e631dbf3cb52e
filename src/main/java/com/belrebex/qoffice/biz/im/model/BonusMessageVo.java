/*
 * Keeps a BonusVo payload attached to the base message across the stored JSON extra, the network
 * extdata bytes and a Parcel. For each source, the base class loads its fields first and
 * handleExtra then parses the extra. getExtraData turns bonus back into JSON for storage and falls
 * back to the base value when bonus is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class BonusMessageVo extends MessageVo {
	public        BonusVo bonus;

	public static final Parcelable.Creator<BonusMessageVo> CREATOR = new Parcelable.Creator<BonusMessageVo>() {
		public BonusMessageVo createFromParcel(Parcel source) { return new BonusMessageVo(source);
		}

		public BonusMessageVo[] newArray(int size) { return new BonusMessageVo[size];
		}
	};

	public BonusMessageVo() {
	}

	public void setGroupFromDb(FlaggedEntity entity) {
		super.setGroupFromDb(entity);
		// A null or empty extra skips parsing and leaves bonus unchanged.
		if (!TextUtils.isEmpty(entity.getExtra())) {
			this.handleExtra(entity.getExtra());
		}
	}

	public void setSingleFromDb(FlaggedOrgEntity entity) {
		super.setSingleFromDb(entity);
		if (!TextUtils.isEmpty(entity.getExtra())) {
			this.handleExtra(entity.getExtra());
		}
	}

	protected String getExtraData() {
		return bonus != null?JsonUtil.toJson(bonus):super.getExtraData();
	}

	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg != null && msg.getExtdata() != null) {
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public void handleExtra(String extra) {
		if (!TextUtils.isEmpty(extra)) {
			bonus = JsonUtil.fromJson(extra, BonusVo.class);
		}
	}

	public BonusMessageVo(Parcel source) {
		super(source);
		// bonus is written only when non-null, so it is read only if its presence flag is set.
		if (source.readByte() != 0) {
			bonus = new BonusVo(source);
		}
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A one-byte flag is 1 when bonus is present. When it is 0, nothing more is written for
		// this class.
		dest.writeByte((byte) (bonus != null ? 1 : 0));
		if (bonus != null) {
			bonus.writeToParcel(dest, flags);
		}

	}
}
