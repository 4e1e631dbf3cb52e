/*
 * Attaches an AudioVo to the base message and refills its URL from the inherited content field
 * whenever the payload is rebuilt, either from JSON in handleExtra or from a Parcel in the
 * constructor. The database loaders and setFromNet call the base setter before handleExtra, so
 * content is available by then.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class AudioMessageVo extends MessageVo {
	public        AudioVo audio;

	public static final Parcelable.Creator<AudioMessageVo> CREATOR = new Parcelable.Creator<AudioMessageVo>() {
		public AudioMessageVo createFromParcel(Parcel source) { return new AudioMessageVo(source);
		}

		public AudioMessageVo[] newArray(int size) { return new AudioMessageVo[size];
		}
	};

	public AudioMessageVo() {
	}

	public void setGroupFromDb(FlaggedEntity entity) {
		super.setGroupFromDb(entity);
		this.handleExtra(entity.getExtra());
	}

	public void setSingleFromDb(FlaggedOrgEntity entity) {
		super.setSingleFromDb(entity);
		this.handleExtra(entity.getExtra());
	}

	protected String getExtraData() {
		return audio != null?JsonUtil.toJson(audio):super.getExtraData();
	}

	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg != null && msg.getExtdata() != null) {
			// The extdata bytes are decoded into a string with the platform default charset before
			// JSON parsing.
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public void handleExtra(String extra) {
		if (!TextUtils.isEmpty(extra)) {
			audio = JsonUtil.fromJson(extra, AudioVo.class);
			if (audio != null) {
				// The URL comes from content rather than from the JSON, so any URL in the extra is
				// overwritten.
				audio.setUrl(content);
			}
		}
	}

	public AudioMessageVo(Parcel source) {
		super(source);
		// Reads audio only if its presence flag is set. This matches writeToParcel, which writes it
		// only when non-null.
		if (source.readByte() != 0) {
			audio = new AudioVo(source);
			// The URL is set again from content, which super(source) restored above, so the result
			// matches what handleExtra produces.
			audio.setUrl(content);
		}
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The flag is a single byte of 1 or 0, which the constructor reads back with readByte.
		dest.writeByte((byte) (audio != null ? 1 : 0));
		if (audio != null) {
			audio.writeToParcel(dest, flags);
		}
	}
}
