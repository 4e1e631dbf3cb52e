/*
 * Holds one user's uid, numeric status and description, and converts them to and from the
 * MessagePacker wire form, where a leading version byte tells how many tagged fields follow. An
 * empty description is left out by writing version 2 instead of 3, so size() and packData must
 * make the same choice, and unpackData reads as many fields as the version says.
 */
package com.belrebex.protocol.userstatus;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class USInfo implements Packable {

	public USInfo() {
		// Starts as "" so a fresh instance packs as version 2, and keeps "" when a version-2
		// record is unpacked into it.
		desc_ = "";
	}

	/**
	 * Get users names of a collection of fields
	 * @return the names of field collection
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldsList = new ArrayList<String>(3);
		__fieldsList.add("uid");
		__fieldsList.add("status");
		__fieldsList.add("desc");
		return __fieldsList;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status_) {
		this.status_ = status_;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String desc_) {
		this.desc_ = desc_;
	}

	@Override
	public int size() {
		byte __versionField = 3;
		if ("".equals(desc_)) {
			__versionField = 2;
		}
		// The 3 bytes cover the version byte and the tags before uid_ and status_; one more tag
		// byte is added for desc_ below, matching packData byte for byte.
		int size = 3 + MessagePacker.stringSize(uid_);
		size += MessagePacker.intSize(status_);
		if (__versionField == 2) {
			return size;
		}
		size += 1 + MessagePacker.stringSize(desc_);

		return size;
	}

	@Override
	public void packData(MessagePacker __packer) {
		byte __currentVersion = 3;
		if ("".equals(desc_)) {
			__currentVersion = 2;
		}
		__packer.putByte(__currentVersion);
		__packer.putByte((byte) 3);
		__packer.putString(uid_);
		
		__packer.putByte((byte) 2);
		__packer.putInt(status_);
		
		if (__currentVersion == 2) {
			return;
		}
		
		__packer.putByte((byte) 3);
		__packer.putString(desc_);
		
	}

	@Override
	public void unpackData(MessagePacker __packer) throws PackException {
		byte __currentVersion = __packer.getByte();
		if (__currentVersion < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		byte __dataType;
		__dataType = __packer.getFieldType().baseType;
		if (!MessagePacker.matchType(__dataType, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = __packer.getString();

		__dataType = __packer.getFieldType().baseType;
		if (!MessagePacker.matchType(__dataType, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = __packer.getInt();


		// Acts as an if: desc_ is read once, only when the version is 3 or higher, otherwise it
		// keeps its prior value.
		while (__currentVersion >= 3) {
			__dataType = __packer.getFieldType().baseType;
			if (!MessagePacker.matchType(__dataType, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			desc_ = __packer.getString();
			break;
		}

		//skip the left field
		for (int i = 3; i < __currentVersion; ++i) {
			__packer.skipField();
		}
	}

	protected String uid_;
	protected int status_;
	protected String desc_;
}
