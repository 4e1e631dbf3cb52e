/*
 * Serializes a single long user id as a packed record: size() predicts the byte count, packData
 * writes a field count followed by a type tag and the value, and unpackData reads that layout
 * back, rejecting too few fields or a mismatched type and skipping any extra trailing fields.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class RDOrgUser implements Packable{
	
	protected long uid_;
	
	public static ArrayList<String> names() {
		ArrayList<String> names = new ArrayList<String>(1);
		names.add("uid");
		return names;
	}
	
	public long getUid(){
		return uid_;
	}
	
	public void setUid(long v){
		uid_ = v;
	}
	
	@Override
	public int size(){
		// The 2 covers the field-count byte and the one type-tag byte written ahead of uid_.
		return 2 + MessagePacker.longSize(uid_);
	}
	
	@Override
	public void packData(MessagePacker packer){
		packer.putByte((byte)1);
		packer.putByte((byte)2);
		packer.putLong(uid_);
	}
	
	@Override
	public void unpackData(MessagePacker unpacker) throws PackException {
		byte _itemNum = unpacker.getByte();
		if (_itemNum < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		       
        if (!MessagePacker.matchType(unpacker.readFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        uid_ = unpacker.getLong();

		// skip fields added by newer protocol versions
		for (byte _i = 1; _i < _itemNum; _i++)
            unpacker.skipField();
	}

}
