/*
 * Binds a CardVo payload to the base message and converts it between the stored JSON extra, the
 * network extdata bytes and a Parcel. Loading runs the base setter before handleExtra parses the
 * extra. getExtraData writes cardVo back as JSON, or defers to the base class when it is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class CardMessageVo extends MessageVo {

	public CardVo	cardVo;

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
		if (cardVo != null)
			return JsonUtil.toJson(cardVo);
		return super.getExtraData();
	}

	@Override
	public void handleExtra(String extra) {
		// A null or empty extra leaves cardVo untouched, so a card loaded earlier survives.
		if (!TextUtils.isEmpty(extra)) {
			cardVo = JsonUtil.fromJson(extra, CardVo.class);
		}
	}

	@Override
	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		// The extdata bytes are decoded with the platform default charset.
		if (msg.getExtdata() != null) {
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public static final Parcelable.Creator<CardMessageVo> CREATOR = new Parcelable.Creator<CardMessageVo>() {

		@Override
		public CardMessageVo createFromParcel(Parcel source) {
			return new CardMessageVo(source);
		}

		@Override
		public CardMessageVo[] newArray(int size) {
			return new CardMessageVo[size];
		}
	};

	public CardMessageVo() {
	}

	public CardMessageVo(Parcel source) {
		super(source);
		// Read order must mirror writeToParcel: base fields, then a presence flag and cardVo.
		if (source.readInt() != 0)
			cardVo = new CardVo(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The flag is written as an int, which the Parcel constructor reads back with readInt.
		dest.writeInt(cardVo != null ? 1 : 0);
		if (cardVo != null)
			cardVo.writeToParcel(dest, flags);
	}
}
