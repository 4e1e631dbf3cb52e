/*
 * Holds a user's uid and name and packs them as a version-2 record of two tagged fields.
 * unpackData accepts any version of 2 or more and skips any extra fields a newer writer appended.
 */
package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class StorageUser implements Packable {

	public StorageUser() {
	}

	/**
	 * Get users names of a collection of fields
	 * @return the names of field collection
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldsList = new ArrayList<String>(2);
		__fieldsList.add("uid");
		__fieldsList.add("name");
		return __fieldsList;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	@Override
	public int size() {
		// The 3 bytes are the version byte plus one tag byte per field, matching what packData
		// writes.
		int size = 3 + MessagePacker.stringSize(uid_);
		size += MessagePacker.stringSize(name_);
		return size;
	}

	@Override
	public void packData(MessagePacker __packer) {
		byte __currentVersion = 2;
		__packer.putByte(__currentVersion);
		__packer.putByte((byte) 3);
		__packer.putString(uid_);
		
		__packer.putByte((byte) 3);
		__packer.putString(name_);
	}

	@Override
	public void unpackData(MessagePacker __packer) throws PackException {
		byte __currentVersion = __packer.getByte();
		// Versions below 2 are rejected, since both fields are read without condition.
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
		if (!MessagePacker.matchType(__dataType, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __packer.getString();


		//skip the left field
		for (int i = 2; i < __currentVersion; ++i) {
			__packer.skipField();
		}
	}

	protected String uid_;
	protected String name_;
}
