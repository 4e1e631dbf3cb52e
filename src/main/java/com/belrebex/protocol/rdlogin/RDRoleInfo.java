/*
 * Serializes a role as three packed fields in fixed order: an int id, a string role name and an
 * int type. packData writes a field count of 3 and then a type tag before each value, and size()
 * must match those bytes. unpackData expects at least three fields, checks each tag before reading
 * its value, and skips any fields past the third so longer records still decode.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class RDRoleInfo implements Packable{
	
	protected int id_;
	
	protected String roleName_;
	
	protected int type_;
	
	public static ArrayList<String> names() {
		ArrayList<String> names = new ArrayList<String>(3);
		names.add("id");
		names.add("roleName");
		names.add("type");
		return names;
	}
	
	public int getId(){
		return id_;
	}
	
	public void setId(int v){
		id_ = v;
	}
	
	public String getRoleName(){
		return roleName_;
	}
	
	public void setRoleName(String v){
		roleName_ = v;
	}
	
	public int getType(){
		return type_;
	}
	
	public void setType(int v){
		type_ = v;
	}
	
	@Override
	public int size(){
		// The constant 4 is the count byte plus the three type-tag bytes; each field then adds its
		// own encoded width.
		return 4 + MessagePacker.intSize(id_) + MessagePacker.stringSize(roleName_) + MessagePacker.intSize(type_);
	}
	
	@Override
	public void packData(MessagePacker packer){
		packer.putByte((byte)3);
		packer.putByte((byte)2);
		packer.putInt(id_);
		packer.putByte((byte)3);
		packer.putString(roleName_);
		packer.putByte((byte)2);
		packer.putInt(type_);
	}
	
	@Override
	public void unpackData(MessagePacker unpacker) throws PackException {
		byte _itemNum = unpacker.getByte();
		// Fewer than three declared fields means a required field is absent, so decoding stops
		// with error code 3 before any field is read.
		if (_itemNum < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		       
        if (!MessagePacker.matchType(unpacker.readFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        id_ = unpacker.getInt();
               
        if (!MessagePacker.matchType(unpacker.readFieldType().baseType, (byte)3))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        roleName_ = unpacker.getString();
               
        if (!MessagePacker.matchType(unpacker.readFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        type_ = unpacker.getInt();

		// skip fields added by newer protocol versions
		for (byte _i = 3; _i < _itemNum; _i++)
            unpacker.skipField();
	}

}
