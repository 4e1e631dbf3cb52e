/*
 * Holds an organization id and an enterprise type, packed as a two-field message: a field count,
 * then a number tag before each value. unpackData reads them back in that order, rejects counts
 * below 2 with code 3, throws code 5 on a type mismatch and skips any further fields.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

public class CYOrgStruct implements Packable {

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("orgId");
		list.add("enterpriseType");
		return list;
	}


protected long orgId_;
public long getOrgId() {
 return orgId_;
}
public void setOrgId(long v) {
orgId_ = v;
}
protected int enterpriseType_;
public int getEnterpriseType() {
 return enterpriseType_;
}
public void setEnterpriseType(int v) {
enterpriseType_ = v;
}
public int size() {
// 3 is the count byte plus the two type bytes packData writes.
int total = 3;
total += MessagePacker.sizeOfLong(orgId_);
total += MessagePacker.sizeOfInt(enterpriseType_);
return total;
}
public void packData(MessagePacker packer) {
packer.writeByte((byte)2);
packer.writeByte((byte)2);
packer.writeLong(orgId_);
packer.writeByte((byte)2);
packer.writeInt(enterpriseType_);
}
public void unpackData(MessagePacker packer) throws PackException {
int packetLength = packer.readByte();
if (packetLength < 2) { throw new PackException(3, "PACK_LENGTH_ERROR"); }
byte type, typeMatch;
typeMatch = 2;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
orgId_ = packer.readLong();
typeMatch = 2;
type = packer.readHeader().type;
if ( MessagePacker.isTypeMatch(type, typeMatch) ) { /* matched */ }
else { throw new PackException(5, "PACK_TYPEMATCH_ERROR"); }
enterpriseType_ = packer.readInt();
// skip any remaining fields
for (int i0 = 2; i0 < packetLength; ++i0) {
// Runs packetLength minus 2 times, so a count of 2 skips nothing and a count of 4 skips two
// fields.
packer.skip();
}
}
}
