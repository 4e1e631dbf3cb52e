/*
 * Carries an AssistantVo payload alongside the base message and keeps it in step between the
 * database extra string, the network extdata bytes and a Parcel. The database loaders and
 * setFromNet run the base setter first, so the inherited content field is already set when
 * handleExtra parses the JSON.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class AssistantMessageVo extends MessageVo {

	public AssistantVo	assistantVo;

	public void setGroupFromDb(FlaggedEntity entity) {
		super.setGroupFromDb(entity);
		handleExtra(entity.getExtra());
	}

	public void setSingleFromDb(FlaggedOrgEntity entity) {
		super.setSingleFromDb(entity);
		handleExtra(entity.getExtra());
	}

	@Override
	public void handleExtra(String extra) {
		if (!TextUtils.isEmpty(extra)) {
			assistantVo = JsonUtil.fromJson(extra, AssistantVo.class);
			// A parsed payload without a title falls back to the message content, which is why the
			// base setter must run before this method.
			if (assistantVo != null && TextUtils.isEmpty(assistantVo.getTitle()))
				assistantVo.setTitle(content);
		}
	}

	@Override
	protected String getExtraData() {
		// Falls back to the base class extra when no payload was parsed.
		if (assistantVo != null)
			return JsonUtil.toJson(assistantVo);
		return super.getExtraData();
	}

	@Override
	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg.getExtdata() != null) {
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public static final Parcelable.Creator<AssistantMessageVo> CREATOR = new Parcelable.Creator<AssistantMessageVo>() {

		@Override
		public AssistantMessageVo createFromParcel(Parcel source) {
			return new AssistantMessageVo(source);
		}

		@Override
		public AssistantMessageVo[] newArray(int size) {
			return new AssistantMessageVo[size];
		}
	};

	public AssistantMessageVo() {
	}
	public AssistantMessageVo(Parcel source) {
		super(source);
		// Must read in the same order writeToParcel writes: base fields, then a presence flag and assistantVo.
		if (source.readInt() != 0)
			assistantVo = new AssistantVo(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The flag is an int of 1 or 0, so the constructor must read it with readInt.
		dest.writeInt(assistantVo != null ? 1 : 0);
		if (assistantVo != null)
			assistantVo.writeToParcel(dest, flags);
	}
}
