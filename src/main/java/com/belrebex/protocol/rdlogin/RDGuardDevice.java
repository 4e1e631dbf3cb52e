/*
 * Holds a device record of three strings and a last-login time and converts it to and from the
 * MessagePacker wire form. packData writes a count of 4, then a type byte and value for each
 * field. unpackData reads them back in that same order, checks each type byte against 3 for
 * strings or 2 for the number, and skips any fields beyond the fourth. size() totals the bytes
 * packData is expected to write, so the three methods must change together.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class RDGuardDevice implements Packable {

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(4);
		list.add("imei");
		list.add("model");
		list.add("type");
		list.add("lastLoginTime");
		return list;
	}


protected String imei_;
public String getImei() {
 return imei_;
}
public void setImei(String v) {
imei_ = v;
}
protected String model_;
public String getModel() {
 return model_;
}
public void setModel(String v) {
model_ = v;
}
protected String type_;
public String getType() {
 return type_;
}
public void setType(String v) {
type_ = v;
}
protected long lastLoginTime_;
public long getLastLoginTime() {
 return lastLoginTime_;
}
/**
 * The setter takes an int while the field is a long: v is sign-extended, and masking with ~0L,
 * which has every bit set, leaves it unchanged, so for example -5 stores -5L.
 */
public void setLastLoginTime(int v) {
lastLoginTime_ = v & ~0L;
}
public int size() {
// 5 is the count byte plus the four type bytes packData writes.
int total = 5;
total += MessagePacker.sizeOfString(imei_);
total += MessagePacker.sizeOfString(model_);
total += MessagePacker.sizeOfString(type_);
total += MessagePacker.sizeOfLong(lastLoginTime_);
return total;
}
public void packData(MessagePacker packer) {
packer.writeByte((byte)4);
packer.writeByte((byte)3);
packer.writeString(imei_);
packer.writeByte((byte)3);
packer.writeString(model_);
packer.writeByte((byte)3);
packer.writeString(type_);
packer.writeByte((byte)2);
packer.writeLong(lastLoginTime_);
}
public void unpackData(MessagePacker packer) throws PackException {
// Fewer than 4 fields throws PackException code 3 before any field is read; a type mismatch on a
// field throws code 5, leaving the earlier fields already assigned.
int packetLength = packer.readByte();
if (packetLength < 4) { throw new PackException(3, "PACK_LENGTH_ERROR"); }
byte type, typeMatch;
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
imei_ = packer.readString();
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
model_ = packer.readString();
typeMatch = 3;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
type_ = packer.readString();
typeMatch = 2;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
lastLoginTime_ = packer.readLong();
// skip any remaining fields
for (int i0 = 4; i0 < packetLength; ++i0) {
// Runs packetLength minus 4 times, e.g. a count of 6 skips two trailing fields.
packer.skip();
}
}
}
