/*
 * Associates a DiskVo payload with the base message and moves it between the stored JSON extra,
 * the network extdata bytes and a Parcel, with getDisk and setDisk giving direct access. The
 * loaders call the base setter and then handleExtra. getExtraData serializes disk when it is
 * present.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class DiskMessageVo extends MessageVo {

	public DiskVo disk;

	public DiskVo getDisk() {
		return disk;
	}

	public void setDisk(DiskVo disk) {
		this.disk = disk;
	}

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
		// When disk is null, the base extra is stored instead.
		if (disk != null)
			return JsonUtil.toJson(disk);
		return super.getExtraData();
	}

	public void handleExtra(String extra) {
		// An empty extra keeps any disk already set, including one given through setDisk.
		if (!TextUtils.isEmpty(extra)) {
			disk = JsonUtil.fromJson(extra, DiskVo.class);
		}
	}

	public void setFromNet(ImMessage msg) {
		super.setFromNet(msg);
		if (msg.getExtdata() != null) {
			handleExtra(new String(msg.getExtdata()));
		}
	}

	public static final Parcelable.Creator<DiskMessageVo> CREATOR = new Parcelable.Creator<DiskMessageVo>() {

		@Override
		public DiskMessageVo createFromParcel(Parcel source) {
			return new DiskMessageVo(source);
		}

		@Override
		public DiskMessageVo[] newArray(int size) {
			return new DiskMessageVo[size];
		}
	};

	public DiskMessageVo() {
	}

	public DiskMessageVo(Parcel source) {
		super(source);
		// Reads the presence byte written by writeToParcel. A DiskVo follows in the parcel only
		// when that byte is nonzero.
		if (source.readByte() != 0) {
			disk = new DiskVo(source);
		}

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte((byte) (disk != null ? 1 : 0));
		if (disk != null) {
			disk.writeToParcel(dest, flags);
		}
	}
}
